/*
 * Builds handler chains; the private constructor leaves the companion as the only way in.
 */
package beltenix.omnicomm.system.exception.handler

import androidx.fragment.app.FragmentManager

abstract class ExceptionHandlerFactory private constructor() {

    companion object {

        /**
         * An exception is dropped when there is no network, then if it is a SessionErrorException,
         * then if it is an InterruptedException; only what is left reaches the dialog.
         */
        fun getDialogHandler(fragmentManager: FragmentManager?): ExceptionHandler {
            return InternetAwareHandler(
                DeadSessionIgnoreHandler(
                    ThreadInterruptedHandler(
                        MessageDialogHandler(
                            fragmentManager
                        )
                    )
                )
            )
        }

        /**
         * Returns the shared handler that discards every exception.
         */
        val ignoreHandler: ExceptionHandler get() = IgnoreHandler
    }
}
