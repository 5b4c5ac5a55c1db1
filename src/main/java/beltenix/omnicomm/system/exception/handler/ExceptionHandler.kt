/*
 * Receives an exception; the handlers wrap one another through it to form chains.
 */
package beltenix.omnicomm.system.exception.handler

interface ExceptionHandler {

    fun handle(exception: Exception)
}
