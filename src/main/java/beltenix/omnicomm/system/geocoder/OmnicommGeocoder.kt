/*
 * Turns coordinates into Android Address objects, either synchronously or through a GeocoderTask,
 * and formats addresses as one comma-separated string. Both paths first check isAvailable, which
 * needs a Geocoder backend and an enabled GPS provider, and they yield an empty list when that
 * check fails. The Geocoder is created lazily with the default locale and is shared by every call.
 */
package beltenix.omnicomm.system.geocoder

import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.location.LocationManager
import android.os.AsyncTask
import java.util.Locale

class OmnicommGeocoder {
    constructor(context: Context): this(
        context,
        context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    )

    constructor(context: Context, locationManager: LocationManager) {
        this.locationManager = locationManager
        // The application context is kept rather than the one passed in, because it backs the
        // lazily created Geocoder.
        this.context = context.applicationContext
    }

    private val geocoder by lazy { Geocoder(context, Locale.getDefault()) }

    private val locationManager: LocationManager

    private val context: Context

    private val isAvailable: Boolean
        get() = Geocoder.isPresent() && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)

    fun getAddressesSafe(latitude: Double, longitude: Double, maxResults: Int): List<Address> =
        if (!isAvailable) {
            listOf()
        } else {
            try {
                getAddresses(latitude, longitude, maxResults)
            } catch (e: Exception) {
                listOf()
            }
        }

    private fun getAddresses(latitude: Double, longitude: Double, maxResults: Int): List<Address> =
        GeocoderTask.getAddresses(geocoder, latitude, longitude, maxResults)

    fun getAddressesAsync(
        latitude: Double,
        longitude: Double,
        maxResults: Int,
        callback: (Collection<Address>) -> Unit
    ): GetAddressesTask = if (!isAvailable) {
        // Here the callback runs synchronously on the caller's thread, before the handle is
        // returned.
        callback(listOf())
        GetAddressesTask(null)
    } else {
        val param = GeocoderTaskParam(geocoder, latitude, longitude, maxResults)
        val task = GeocoderTask(callback).also {
            // The thread pool executor lets several lookups run in parallel instead of queuing on
            // the default serial executor.
            it.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, param)
        }
        GetAddressesTask(task)
    }

    companion object {
        // фрагменты, содержащие этот текст, отбрасываются из результирующей строки
        private const val EXCLUSIVE_DATA = "Unnamed"

        // фрагменты адреса могут быть слепленны через запятую, делим по запятой
        // и склеиваем обратно через запятую
        fun addressToString(address: Address): String = addressFragmentsToString(
            (0..address.maxAddressLineIndex).map {
                // maxAddressLineIndex is -1 when there are no lines, so the range is empty and the
                // result is "".
                address.getAddressLine(it)
            }
        )

        /**
         * Example: ["Main St, 5", null, " Unnamed Road"] splits into "Main St", "5" and "Unnamed
         * Road". The last is dropped, which gives "Main St, 5".
         */
        fun addressFragmentsToString(fragments: Collection<String?>): String = if (fragments.isEmpty()) ""
        else fragments
            .filterNot { address -> address.isNullOrBlank() }
            .flatMap { address -> address!!.split(",") }
            .filterNot { address -> address.isBlank() }
            .map { address -> address.trim() }
            .filterNot { address -> address.contains(EXCLUSIVE_DATA) }
            .joinToString(", ")
    }
}
