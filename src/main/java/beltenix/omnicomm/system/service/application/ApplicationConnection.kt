package beltenix.omnicomm.system.service.application

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.Handler
import android.os.IBinder
import android.os.Looper

import beltenix.omnicomm.system.application.command.CommandQueue

class ApplicationConnection(
    private val queue: CommandQueue
) : ServiceConnection {

    fun setBinder(binder: IBinder) {
        // Throws ClassCastException unless the binder is an in-process ApplicationBinder.
        this.binder = binder as ApplicationBinder
    }

    private var binder: ApplicationBinder? = null

    private val retry = Handler(Looper.getMainLooper())

    init {
        queue.onChange = {
            update()
        }
    }

    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        if (service is ApplicationBinder) {
            binder = service
            update()
        }
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        binder = null
    }

    /**
     * Returns with commands still queued while no binder is set; the next queue change retries.
     * While the thread has no handler yet, it tries again shortly instead of waiting for it.
     */
    private fun update() {
        while (queue.isNotEmpty()) {
            val binder = this.binder ?: return
            val handler = binder.getHandler()
            if (handler == null) {
                retry.postDelayed({ update() }, 10L)
                return
            }
            handler.run(queue.take())
        }
    }

}
