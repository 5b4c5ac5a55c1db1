package beltenix.omnicomm.system.service.application

import android.os.IBinder

import beltenix.omnicomm.system.application.command.CommandQueue

class ApplicationConnection(
    private val queue: CommandQueue
) {

    fun setBinder(binder: IBinder) {
        // Throws ClassCastException unless the binder is an in-process ApplicationBinder.
        this.binder = binder as ApplicationBinder
    }

    private var binder: ApplicationBinder? = null

    init {
        queue.setOnChange {
            update()
        }
    }

    /**
     * Returns with commands still queued while no binder is set; the next queue change retries.
     */
    private fun update() {
        while (queue.isNotEmpty()) {
            val binder = this.binder ?: return
            binder.getHandler()?.run(queue.take())
        }
    }

}
