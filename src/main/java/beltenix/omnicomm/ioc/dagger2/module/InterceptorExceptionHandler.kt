/*
 * Supplies an ExceptionHandler whose handle returns without acting on the exception.
 */
package beltenix.omnicomm.ioc.dagger2.module

import beltenix.omnicomm.system.exception.handler.ExceptionHandler

class InterceptorExceptionHandler: ExceptionHandler{
    override fun handle(exception: Exception) {
    }
}
