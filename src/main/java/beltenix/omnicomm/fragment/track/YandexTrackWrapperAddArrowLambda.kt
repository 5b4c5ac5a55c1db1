/*
 * Adds one arrow placemark to the MapKit map of the given view, placed at the
 * CoordinateRotationTag's coordinate with its latitude and longitude converted to Double, drawn
 * with the supplied image and icon style, and returns the new placemark.
 */
package beltenix.omnicomm.fragment.track

import com.yandex.mapkit.geometry.Point
import com.yandex.mapkit.map.IconStyle
import com.yandex.mapkit.map.PlacemarkMapObject
import com.yandex.mapkit.mapview.MapView
import com.yandex.runtime.image.ImageProvider

private data class YandexTrackWrapperAddArrowLambda(
    val view: MapView,
    val icon: ImageProvider,
    val notRotateArrow: CoordinateRotationTag,
    val iconStyle: IconStyle,
) {
    fun execute(): PlacemarkMapObject {
        return view.map.mapObjects.addPlacemark(
            Point(
                notRotateArrow.coordinate.latitude.toDouble(),
                notRotateArrow.coordinate.longitude.toDouble()
            ), icon, iconStyle)
    }
}
