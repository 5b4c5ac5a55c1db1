/*
 * Location callback that wraps each reported position as a self-position cluster item and passes
 * it to refresh. onLocationResult uses only the first location in a result. onLocation can also be
 * called directly with a single Location.
 */
package beltenix.omnicomm.fragment.map.google

import android.location.Location

import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult

import beltenix.omnicomm.fragment.map.settings.Icon
import beltenix.omnicomm.system.car.Id
import beltenix.omnicomm.system.report.map.Coordinate
import beltenix.omnicomm.system.report.map.Latitude
import beltenix.omnicomm.system.report.map.Longitude
import beltenix.omnicomm.system.report.map.Marker

import ru.cydelio.omnicomm.R

class MapReportLocationListener(
  private val getVisibleCollection: () -> Collection<*>,
  private val refresh: (MarkerClusterItem) -> Unit
) : LocationCallback() {
  override fun onLocationResult(result: LocationResult?) {
    result?.locations?.firstOrNull()?.run { onLocation(this) }
  }

  fun onLocation(location: Location) {
    val latitude = Latitude(location.latitude)
    val longitude = Longitude(location.longitude)
    val coordinates = Coordinate(latitude, longitude)
    // Uses id 0 and the map_self icon, matching the self marker built in LocationWrapper.
    val marker = Marker(Id(0L), coordinates)
    val icon = Icon(R.drawable.map_self)
    val selfPositionItem = MarkerClusterItem(MarkerIcon(marker, icon))

    refresh.invoke(selfPositionItem)
  }
}
