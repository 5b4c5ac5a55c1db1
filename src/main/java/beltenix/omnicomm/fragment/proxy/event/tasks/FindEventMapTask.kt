/*
 * Finds, off the main thread, the searchable event that matches a reported event's type and time,
 * then gives its marker an address if it lacks one. `find` builds the task and starts it on the
 * shared thread pool. `doInBackground` runs the search and wraps the marker with its param.
 * `onPostExecute` passes both to the callback on the main thread. A cancelled task never calls
 * back. A search with no match still calls back, with a null marker.
 */
package beltenix.omnicomm.fragment.proxy.event.tasks

import android.os.AsyncTask
import java.util.concurrent.TimeUnit
import beltenix.omnicomm.system.geocoder.OmnicommGeocoder
import beltenix.omnicomm.system.report.events.Event
import beltenix.omnicomm.system.report.map.Address
import beltenix.omnicomm.system.report.map.Marker
import beltenix.omnicomm.system.time.Time

class FindEventMapTask(
    private val callback: (marker: Marker?, param: FindEventMapTaskParam) -> Unit
) : AsyncTask<FindEventMapTaskParam, Void, FindEventMapTasksResult?>() {
    companion object {
        fun find(
            findEventMapTaskParam: FindEventMapTaskParam,
            callback: (marker: Marker?, param: FindEventMapTaskParam) -> Unit
        ) = FindEventMapTask(callback).apply {
            executeOnExecutor(THREAD_POOL_EXECUTOR, findEventMapTaskParam)
        }

        private val TIME_RANGE = TimeUnit.SECONDS.toMillis(2)

        private const val GEOCODER_MAX_RESULTS = 1
    }

    override fun doInBackground(vararg params: FindEventMapTaskParam): FindEventMapTasksResult? {
        val param = params[0]
        if (isCancelled) return null
        val marker = findEvent(param)
        if (isCancelled) return null
        return FindEventMapTasksResult(marker, param)
    }

    override fun onPostExecute(result: FindEventMapTasksResult?) {
        super.onPostExecute(result)
        if (isCancelled.not() && result != null) {
            callback(result.marker, result.param)
        }
    }

    private fun findEvent(param: FindEventMapTaskParam): Marker? {
        // The reported time is in seconds and is scaled to millis, so 1700 becomes 1,700,000,
        // which must equal `getMillis()` exactly.
        val timestamp = TimeUnit.SECONDS.toMillis(param.eventsObjectEvent.timeStamp)
        val lType = param.eventsObjectEvent.type
        // The first match in iteration order wins, and the loop stops there.
        for (event in param.searchableEvents) {
            if (isCancelled) return null
            // The type is converted to Int before the comparison.
            if (event.type.toInt() == lType) {
                val eventTime = event.marker.time
                if (eventTime != null && eventTime.getMillis() == timestamp) {
                    return clarifyMarkerAddress(param, event.marker)
                }
            }
        }
        return null
    }

    // Falls back to the event's address, then to the geocoder, when the marker has no address
    private fun clarifyMarkerAddress(param: FindEventMapTaskParam, marker: Marker): Marker? {
        var markerAddressStr = marker.address?.toString()
        if (markerAddressStr.isNullOrBlank()) {
            markerAddressStr = param.eventsObjectEvent.eventAddress
            if (markerAddressStr.isNullOrBlank()) {
                // Once the task is cancelled, the geocoder lookup is skipped and no marker is
                // returned.
                if (isCancelled) return null
                markerAddressStr = getAddressWithGeocoder(
                    geocoder = param.geocoder,
                    latitude = marker.coordinate.latitude.toDouble(),
                    longitude = marker.coordinate.longitude.toDouble()
                )
            }
            // The address is set only when a lookup gives a non-blank string. The marker from the
            // searchable events is changed in place.
            if (!markerAddressStr.isNullOrBlank()) {
                marker.address = Address(markerAddressStr)
            }
        }
        return marker;
    }

    /**
     * Asks for at most one result. An empty list gives null.
     */
    private fun getAddressWithGeocoder(
        geocoder: OmnicommGeocoder,
        latitude: Double,
        longitude: Double
    ) = geocoder.getAddressesSafe(latitude, longitude, GEOCODER_MAX_RESULTS)
        .firstOrNull()?.let { OmnicommGeocoder.addressToString(it) }
}
