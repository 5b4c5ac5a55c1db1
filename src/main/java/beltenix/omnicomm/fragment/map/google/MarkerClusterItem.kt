/*
 * Adapts a MarkerIcon to the clustering library's ClusterItem. Its position comes from the
 * marker's coordinate, and both its title and snippet come from the marker's string form. It also
 * builds the marker image from the icon's resource id, either as a map BitmapDescriptor or as a
 * Drawable for a given context.
 */
package beltenix.omnicomm.fragment.map.google

import android.content.Context
import android.graphics.drawable.Drawable

import androidx.core.content.ContextCompat

import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterItem

import beltenix.omnicomm.system.car.Id
import beltenix.omnicomm.system.report.map.Coordinate

class MarkerClusterItem(val markerIcon: MarkerIcon) : ClusterItem {

    /**
     * This differs from MarkerIcon's own snippet, which uses the address rather than the marker's
     * toString.
     */
    override fun getSnippet(): String {
        return markerIcon.marker.toString()
    }

    override fun getTitle(): String {
        return markerIcon.marker.toString()
    }

    override fun getPosition(): LatLng {
        return getLatLng(markerIcon.marker.coordinate)
    }

    fun getBitmapDescriptor(): BitmapDescriptor {
        return BitmapDescriptorFactory.fromResource(markerIcon.icon.resId)
    }

    fun getDrawable(context: Context): Drawable {
        // requireNotNull throws IllegalArgumentException if the resource can't be loaded.
        return requireNotNull(ContextCompat.getDrawable(context, markerIcon.icon.resId))
    }

    private fun getLatLng(coordinate: Coordinate): LatLng {
        return LatLng(
            coordinate.latitude.toDouble(),
            coordinate.longitude.toDouble()
        )
    }

    fun getID(): Id {
        return markerIcon.marker.id
    }
}
