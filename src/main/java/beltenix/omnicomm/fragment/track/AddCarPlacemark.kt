/*
 * Adds a car placemark with the given icon at the point and routes its taps to the wrapper's
 * shared car tap listener.
 */
package beltenix.omnicomm.fragment.track

import com.yandex.mapkit.geometry.Point
import com.yandex.mapkit.mapview.MapView
import com.yandex.runtime.image.ImageProvider

import beltenix.omnicomm.system.report.events.Event

internal suspend fun addCarPlacemark(
        marker: Point,
        icon: ImageProvider,
        key: String,
        mapView: MapView,
        wrapper: YandexTrackWrapper,
        headEventsMarker: Map<String, Event>
) {
    mapView.map.mapObjects.addPlacemark(marker, icon).apply {
        // The key is stored as user data so the shared listener can tell car placemarks apart.
        userData = key
        addTapListener(wrapper.carTapListener)
    }
}
