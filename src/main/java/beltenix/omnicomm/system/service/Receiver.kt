package beltenix.omnicomm.system.service

import android.content.Context

/**
 * Paired lifecycle: register receives a Context, while unregister takes none.
 */
interface Receiver {
    fun register(context: Context)
    fun unregister()
}
