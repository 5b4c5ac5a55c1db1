/*
 * Shows an exception's localized message in a MessageDialog and swaps network and authorization
 * errors for fixed resource texts. A visibility flag and a lock live in the companion, so all
 * instances share them and at most one dialog is shown at a time. The flag is set once a dialog is
 * shown and cleared when that dialog calls dismiss or cancel on the attached interface. Exceptions
 * that arrive while a dialog is up, while another thread holds the lock, or after the fragment
 * manager has saved its state are dropped.
 */
package beltenix.omnicomm.system.exception.handler

import android.content.DialogInterface

import androidx.fragment.app.FragmentManager

import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.locks.ReentrantLock

import beltenix.omnicomm.system.application.Omnicomm
import beltenix.omnicomm.system.exception.UnauthorizedException
import beltenix.omnicomm.view.MessageDialog
import ru.cydelio.omnicomm.R

open class MessageDialogHandler(private val fragmentManager: FragmentManager?) : ExceptionHandler {

    override fun handle(exception: Exception) {
        // Exceptions with no localized message are never shown.
        if (exception.localizedMessage != null && canShowDialog()) {
            lock.lock()

            var message = exception.localizedMessage
            // UnknownHostException gets the internet error text; SocketException,
            // SocketTimeoutException and UnauthorizedException get the timeout text; all others
            // keep their own message.
            when (exception) {
                is UnknownHostException ->
                    message = Omnicomm.getContext().getString(R.string.common_error_inet)
                is SocketTimeoutException, is SocketException, is UnauthorizedException ->
                    message = Omnicomm.getContext().getString(R.string.socket_timeout)
            }
            val dialog = MessageDialog.newInstance(message)
            dialog.setDialogInterface(
                StateDialogInterface(::onClose, ::onClose)
            )
            // With a null fragment manager, no dialog is shown and the flag stays clear.
            fragmentManager?.let {
                dialog.show(it, TAG)
                setVisible(true)
            }
        }
        // This check skips unlock on the path that never took the lock, because
        // ReentrantLock.unlock throws IllegalMonitorStateException when the current thread does
        // not hold it.
        if (lock.isHeldByCurrentThread && lock.isLocked) {
            lock.unlock()
        }
    }

    /**
     * A null fragment manager passes this check, so the lock is still taken and released.
     */
    private fun canShowDialog() = !isVisible &&
            !lock.isLocked &&
            (fragmentManager == null || !fragmentManager.isStateSaved)

    private fun onClose() {
        setVisible(false)
    }

    private fun setVisible(isVisible: Boolean) {
        MessageDialogHandler.isVisible = isVisible
    }

    /**
     * Sends the dialog's dismiss and cancel calls to the close callback, so the shared flag is
     * cleared however the dialog ends.
     */
    private class StateDialogInterface(
        private val onDismiss: () -> Unit,
        private val onCancel: () -> Unit
    ) : DialogInterface {

        override fun dismiss() = onDismiss()

        override fun cancel() = onCancel()
    }

    companion object {

        private var isVisible = false
        private val TAG = MessageDialog::class.simpleName!!
        private val lock = ReentrantLock()
    }
}
