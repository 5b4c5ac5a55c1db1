/*
 * Lists the two kinds of car, held in a Car's type field.
 */
package beltenix.omnicomm.system.car

enum class CarType {
    FAS,
    FTC
}
