/*
 * Contract for a model kept in a Database, requiring only Clear.
 */
package beltenix.omnicomm.system.application.database

interface Model {
    fun Clear()
}
