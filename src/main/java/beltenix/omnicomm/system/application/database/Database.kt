/*
 * Contract for a store that returns models by class and clears them.
 */
package beltenix.omnicomm.system.application.database

import kotlin.reflect.KClass

interface Database {
    fun getModel(clazz: KClass<out Model>): Model

    fun Clear()
}
