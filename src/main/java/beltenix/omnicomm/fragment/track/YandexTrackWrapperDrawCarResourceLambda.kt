/*
 * Adds a car placemark at the given LatLng, converted to a MapKit Point, and returns it. Its image
 * is a drawable resource that CarIconsFactory picks from the car icon id.
 */
package beltenix.omnicomm.fragment.track

import com.google.android.gms.maps.model.LatLng
import com.yandex.mapkit.geometry.Point
import com.yandex.mapkit.map.IconStyle
import com.yandex.mapkit.map.PlacemarkMapObject
import com.yandex.runtime.image.ImageProvider
import beltenix.omnicomm.fragment.monitoring.icon.factory.CarIconsFactory
import beltenix.omnicomm.system.report.map.Marker

private data class YandexTrackWrapperDrawCarResourceLambda(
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
            ), ImageProvider.fromResource(
                wrapper.context,
                CarIconsFactory().getOrangeOrBlueIconCarByIconIdFromMonitoring(
                    carIconId,
                    false
                )
            ),iconStyle
        )
    }
}
