/*
 * Looks up a model of the requested class in the application database and passes it to the
 * caller's callback. If the lookup fails, the error goes to the exception handler instead.
 */
package beltenix.omnicomm.system.service.session.system

import beltenix.omnicomm.system.ApplicationSystem
import beltenix.omnicomm.system.application.database.Model
import beltenix.omnicomm.system.exception.handler.ExceptionHandler

class GetModel<M : Model>(private val exceptionHandler: ExceptionHandler) :
    ApplicationSystem<GetModelParam<in M>>(
        exceptionHandler
    ) {
    override fun call(param: GetModelParam<in M>) {
        val model: M
        try {
            model = application.database.getModel(param.clazz) as M
        } catch (e: Exception) {
            exceptionHandler.handle(e)
            // Returning here means the callback never runs without a model.
            return
        }
        // This runs outside the try, so exceptions thrown by the callback are not passed to
        // exceptionHandler.
        param.callback(model)
    }
}
