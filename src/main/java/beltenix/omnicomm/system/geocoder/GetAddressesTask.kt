/*
 * A handle that lets callers cancel a pending lookup. With a null task nothing is running, so
 * cancel does nothing. The task is cancelled only while it has not finished.
 */
package beltenix.omnicomm.system.geocoder

import android.os.AsyncTask

class GetAddressesTask(private val geocoderTask: GeocoderTask?) {
    private fun isRunning(): Boolean =
        geocoderTask != null && geocoderTask.status !== AsyncTask.Status.FINISHED

    private var isRunning = false

    fun cancel() {
        if (isRunning()) {
            // поток не прерывается, результат отбрасывается после завершения
            geocoderTask?.cancel(false)
        }
    }

    init {
        isRunning = true
    }
}
