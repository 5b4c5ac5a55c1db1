/*
 * Pairs a map marker with its icon and acts as a clustering item itself. The title comes from the
 * marker's name, the snippet from its address and the position from its coordinate.
 */
package beltenix.omnicomm.fragment.map.google

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterItem

import beltenix.omnicomm.fragment.map.settings.Icon
import beltenix.omnicomm.system.report.map.Marker

data class MarkerIcon(
    val marker: Marker,
    val icon: Icon
) : ClusterItem {

    override fun getSnippet(): String {
        // A missing address or name becomes an empty string.
        return marker.address?.toString().orEmpty()
    }

    override fun getTitle(): String {
        return marker.name?.toString().orEmpty()
    }

    override fun getPosition(): LatLng {
        return LatLng(
            marker.coordinate.latitude.toDouble(),
            marker.coordinate.longitude.toDouble()
        )
    }
}
