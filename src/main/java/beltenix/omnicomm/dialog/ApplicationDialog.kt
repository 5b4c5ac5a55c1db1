/*
 * Base dialog that enables a LifecyclerWrapper in onStart and disables it in onStop and onDestroy,
 * runs syncThread work through it and gives subclasses the host activity's command queue.
 */
package beltenix.omnicomm.dialog

import androidx.fragment.app.DialogFragment

import beltenix.omnicomm.activity.application.ApplicationActivity
import beltenix.omnicomm.fragment.LifecyclerWrapper
import beltenix.omnicomm.system.application.command.CommandQueue

abstract class ApplicationDialog : DialogFragment() {

    private val wrapper: LifecyclerWrapper = LifecyclerWrapper {
        activity
    }

    /**
     * The host is cast on every access, so this fails unless the dialog is attached to an
     * ApplicationActivity.
     */
    protected val commandQueue: CommandQueue
        get() {
            return (activity as ApplicationActivity).commandQueue
        }

    override fun onStart() {
        super.onStart()
        wrapper.enable()
    }

    override fun onStop() {
        wrapper.disable()
        super.onStop()
    }

    override fun onDestroy() {
        wrapper.disable()
        super.onDestroy()
    }

    fun syncThread(delegate: () -> Unit) {
        wrapper.syncThread(delegate)
    }
}
