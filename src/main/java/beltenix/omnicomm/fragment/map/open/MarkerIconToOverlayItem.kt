/*
 * Turns a MarkerIcon into an osmdroid OverlayItem. The marker id, converted through toLong,
 * becomes the item's uid string and the marker name becomes its title. The description is left
 * empty, and the coordinate is converted to a GeoPoint by CoordinateToGeoPoint.
 */
package beltenix.omnicomm.fragment.map.open

import android.content.Context

import beltenix.omnicomm.fragment.map.google.IconToDrawable
import beltenix.omnicomm.fragment.map.google.MarkerIcon
import beltenix.omnicomm.fragment.map.settings.MapSettingIconToMarkerIcon
import beltenix.omnicomm.pattern.factory.Factory

import org.osmdroid.views.overlay.OverlayItem

class MarkerIconToOverlayItem(
    private val context: Context,
    private val isNameEnabled: Boolean
) : Factory<MarkerIcon, OverlayItem> {
    override fun get(request: MarkerIcon): OverlayItem {
        val item = OverlayItem(
            request.marker.id.toLong().toString(),
            request.marker.name.toString(),
            "",
            request.marker.coordinate.let { CoordinateToGeoPoint.get(it) }
        )
        // A new IconToDrawable is built on every call. setMarker puts its drawable in place of
        // osmdroid's default marker, and isNameEnabled is passed through unchanged.
        item.setMarker(
            IconToDrawable(
                context,
                MapSettingIconToMarkerIcon(),
                isNameEnabled
            ).get(request, null)
        )
        return item
    }
}
