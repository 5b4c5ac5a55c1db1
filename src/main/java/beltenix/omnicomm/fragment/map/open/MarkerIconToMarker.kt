/*
 * Builds non-draggable osmdroid markers for one MapView from MarkerIcon values. The position comes
 * from CoordinateToGeoPoint. The drawable comes from an IconToDrawable that is created once per
 * factory and uses the isNameEnabled flag.
 */
package beltenix.omnicomm.fragment.map.open

import beltenix.omnicomm.fragment.map.google.IconToDrawable
import beltenix.omnicomm.fragment.map.google.MarkerIcon
import beltenix.omnicomm.fragment.map.settings.MapSettingIconToMarkerIcon
import beltenix.omnicomm.pattern.factory.IconFactory
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Marker

class MarkerIconToMarker
constructor(
        private val mapView: MapView,
        isNameEnabled: Boolean) : IconFactory<MarkerIcon, Marker> {

    private val converter = IconToDrawable(
            mapView.context,
            MapSettingIconToMarkerIcon(),
            isNameEnabled)

    override fun get(request: MarkerIcon, carIconId: Int?): Marker {
        return Marker(mapView, mapView.context).apply {
            isDraggable = false
            position = CoordinateToGeoPoint.get(request.marker.coordinate)
            // Bottom-center anchoring puts the bottom edge of the icon on the coordinate rather
            // than its middle.
            setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_BOTTOM)
            // Keeps the source marker on the osmdroid Marker so tap handlers can get back to it.
            relatedObject = request.marker
            title = request.marker.name?.toString()
            icon = converter.get(request, carIconId)
            // With no info window attached, osmdroid shows no popup for this marker.
            infoWindow = null
            isFlat = true
        }
    }

}
