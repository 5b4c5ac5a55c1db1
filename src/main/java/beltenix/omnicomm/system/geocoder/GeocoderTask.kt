/*
 * Runs a reverse geocoding lookup off the main thread and passes the address list to the callback
 * on the main thread. Only the first parameter is used. Cancellation makes the result null, and
 * onPostExecute then skips the callback.
 */
package beltenix.omnicomm.system.geocoder

import android.location.Address
import android.location.Geocoder
import android.os.AsyncTask

class GeocoderTask(private val callback: (List<Address>) -> Unit) :
    AsyncTask<GeocoderTaskParam, Void, GeocoderTaskResult?>() {
    override fun doInBackground(vararg params: GeocoderTaskParam): GeocoderTaskResult? {
        val param = params[0]
        return try {
            // A cancel that arrives before the lookup starts skips the lookup, so nothing is
            // delivered.
            if (isCancelled) return null
            GeocoderTaskResult(
                getAddresses(param.geocoder, param.latitude, param.longitude, param.maxResult)
            )
        } catch (e: Exception) {
            // Errors become an empty list so the callback still fires, unless the task was
            // cancelled in the meantime.
            if (isCancelled) return null
            GeocoderTaskResult(listOf())
        }
    }

    override fun onPostExecute(result: GeocoderTaskResult?) {
        super.onPostExecute(result)
        if (!isCancelled) {
            result?.let {
                callback(it.addresses)
            }
        }
    }

    companion object {
        internal fun getAddresses(
            geocoder: Geocoder,
            latitude: Double,
            longitude: Double,
            maxResults: Int
        ): List<Address> = geocoder.getFromLocation(latitude, longitude, maxResults) ?: listOf()
    }
}
