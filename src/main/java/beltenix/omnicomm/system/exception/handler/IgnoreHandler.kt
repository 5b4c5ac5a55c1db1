/*
 * A single shared handler, reached through the companion object, that discards every exception.
 */
package beltenix.omnicomm.system.exception.handler

abstract class IgnoreHandler private constructor() {

    companion object : ExceptionHandler {

        override fun handle(exception: Exception) {
        }
    }
}
