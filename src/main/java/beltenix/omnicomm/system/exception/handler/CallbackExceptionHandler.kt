/*
 * Decorates a handler: each exception goes first to the wrapped handler, then to the callback.
 */
package beltenix.omnicomm.system.exception.handler

class CallbackExceptionHandler(
    private val exceptionHandler: ExceptionHandler,
    private val onException: (Exception) -> Unit
) : ExceptionHandler {

    override fun handle(exception: Exception) {
        exceptionHandler.handle(exception)
        onException(exception)
    }
}
