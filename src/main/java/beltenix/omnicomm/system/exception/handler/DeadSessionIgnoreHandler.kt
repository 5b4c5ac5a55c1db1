/*
 * Filters exceptions before a wrapped handler: any SessionErrorException, subclasses included, is
 * dropped silently, and all other exceptions are forwarded unchanged.
 */
package beltenix.omnicomm.system.exception.handler

import beltenix.omnicomm.system.service.session.dao.SessionErrorException

class DeadSessionIgnoreHandler(private val exceptionHandler: ExceptionHandler) : ExceptionHandler {

    override fun handle(exception: Exception) {
        if (exception is SessionErrorException) {
            return
        }
        exceptionHandler.handle(exception)
    }
}
