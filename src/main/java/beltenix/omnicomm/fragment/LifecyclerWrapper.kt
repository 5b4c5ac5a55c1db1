package beltenix.omnicomm.fragment

import android.app.Activity

import beltenix.omnicomm.LifecycleQueue
import beltenix.omnicomm.Lifecycler

class LifecyclerWrapper(
        private val getActivity: () -> Activity?
) {

    private val lifecycleQueue = LifecycleQueue()
    private val lifecycler = Lifecycler()

    init {
        // Delegates queued while disabled are handed to the queue through this observer.
        lifecycler.addObserver(lifecycleQueue.observer)
    }

    fun enable() {
        lifecycler.enable()
    }

    fun disable() {
        lifecycler.disable()
    }

    /**
     * While enabled, the delegate is posted to the UI thread. If the activity is gone, it is
     * dropped instead of queued. A posted delegate that comes to run after the wrapper was
     * disabled is queued then.
     */
    @Synchronized
    fun syncThread(delegate: () -> Unit) {
        if (lifecycler.isEnabled) {
            getActivity()?.runOnUiThread { if (lifecycler.isEnabled) delegate() else lifecycleQueue.add(delegate) }
        } else {
            lifecycleQueue.add(delegate)
        }
    }

}
