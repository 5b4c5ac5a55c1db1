/*
 * Contract for any type that exposes an Id.
 */
package beltenix.omnicomm.system.car

interface Unique {
    val id: Id
}
