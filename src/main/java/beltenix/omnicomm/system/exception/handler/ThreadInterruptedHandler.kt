/*
 * Drops InterruptedException and its subclasses silently and passes every other exception
 * unchanged to the wrapped handler.
 */
package beltenix.omnicomm.system.exception.handler

class ThreadInterruptedHandler(private val exceptionHandler: ExceptionHandler) : ExceptionHandler {

    override fun handle(exception: Exception) {
        if (exception is InterruptedException) {
            return
        }
        exceptionHandler.handle(exception)
    }
}
