/*
 * Reports the device's position to a refresh callback as a self-position cluster item.
 * getLocationAsync first delivers the last known location and then subscribes to ongoing updates
 * through a shared callback. destroy must be called to unsubscribe that same callback.
 */
package beltenix.omnicomm.fragment.map.google

import android.location.Location

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult

import java.lang.ref.WeakReference

import beltenix.omnicomm.fragment.map.settings.Icon
import beltenix.omnicomm.system.car.Id
import beltenix.omnicomm.system.report.map.Coordinate
import beltenix.omnicomm.system.report.map.Latitude
import beltenix.omnicomm.system.report.map.Longitude
import beltenix.omnicomm.system.report.map.Marker

import ru.cydelio.omnicomm.R

class LocationWrapper(
  private val provider: FusedLocationProviderClient,
  private val refresh: WeakReference<(MarkerClusterItem) -> Unit>
) {
  private val listener = object : LocationCallback() {
    override fun onLocationResult(result: LocationResult?) {
      // Only the first location in a batch is used.
      result?.locations?.firstOrNull()?.run {
        onLocation(this)
      }
    }

    fun onLocation(location: Location) {
      val latitude = Latitude(location.latitude)
      val longitude = Longitude(location.longitude)
      val coordinates = Coordinate(latitude, longitude)
      // The self marker always uses id 0 and the map_self icon.
      val marker = Marker(Id(0L), coordinates)
      val icon = Icon(R.drawable.map_self)
      val selfPositionItem = MarkerClusterItem(MarkerIcon(marker, icon))

      refresh.get()?.invoke(selfPositionItem)
    }
  }

  fun destroy() {
    provider.removeLocationUpdates(listener)
  }

  fun getLocationAsync() {
    provider
      .lastLocation
      .addOnSuccessListener { listener.onLocation(it ?: return@addOnSuccessListener) }

    // Registers the same listener instance that destroy removes.
    provider.requestLocationUpdates(LocationRequest.create(), listener, null)
  }

  companion object {
    private const val TIME = 1_000L
    private const val METERS = 100f
  }
}
