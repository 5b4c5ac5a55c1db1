/*
 * Forwards exceptions to the wrapped handler only when the application is valid and a network is
 * active; all others are dropped.
 */
package beltenix.omnicomm.system.exception.handler

import beltenix.omnicomm.system.application.Omnicomm

class InternetAwareHandler(private val exceptionHandler: ExceptionHandler) : ExceptionHandler {

    override fun handle(exception: Exception) {
        // activeNetworkInfo is null when no default network is active.
        if (Omnicomm.isValid() && Omnicomm.getConnectivityManager().activeNetworkInfo != null) {
            exceptionHandler.handle(exception)
        }
    }
}
