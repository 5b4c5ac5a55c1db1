/*
 * Holds the model class to look up and the callback that receives the model that was found.
 */
package beltenix.omnicomm.system.service.session.system

import kotlin.reflect.KClass

import beltenix.omnicomm.system.application.database.Model

data class GetModelParam<M : Model>(
    val clazz: KClass<out Model>,
    val callback:
    (model: M) -> Unit
)
