/*
 * Creates a car placemark on a MapKit map from a Google Maps LatLng by copying its latitude and
 * longitude into a MapKit Point, drawing it with the given image and icon style, and returns the
 * new placemark.
 */
package beltenix.omnicomm.fragment.track

import com.google.android.gms.maps.model.LatLng
import com.yandex.mapkit.geometry.Point
import com.yandex.mapkit.map.IconStyle
import com.yandex.mapkit.map.PlacemarkMapObject
import com.yandex.runtime.image.ImageProvider
import beltenix.omnicomm.system.report.map.Marker

private data class YandexTrackWrapperDrawCarIconLambda(
    val icon: ImageProvider,
    val iconStyle: IconStyle,
    val wrapper: YandexTrackWrapper,
    val marker: Marker,
    val carIconId: Int,
    val map: com.yandex.mapkit.map.Map,
    val latLng: LatLng,
) {
    fun execute(): PlacemarkMapObject {
        return map.mapObjects.addPlacemark(
            Point(
                latLng.latitude,
                latLng.longitude
            ), icon, iconStyle)
    }

}
