/*
 * Sets up a freshly added car placemark so that a tap on it reaches the wrapper's shared car tap
 * listener.
 */
package beltenix.omnicomm.fragment.track

import com.google.android.gms.maps.model.LatLng
import com.yandex.mapkit.map.PlacemarkMapObject
import beltenix.omnicomm.system.report.map.Marker

private data class YandexTrackWrapperDrawCarPlacemarkLambda(
    val mapMarker: PlacemarkMapObject,
    val wrapper: YandexTrackWrapper,
    val marker: Marker,
    val carIconId: Int,
    val map: com.yandex.mapkit.map.Map,
    val latLng: LatLng,
) {
    fun execute() {
        // Objects that are no longer valid are skipped. YandexTrackWrapperCarTapListener checks
        // for the Marker user data before it opens car details, and z-index 10 draws the placemark
        // above objects with a lower z-index.
        if (mapMarker.isValid) {
            mapMarker.setUserData(marker)
            mapMarker.zIndex = 10.0f
            mapMarker.addTapListener(wrapper.carTapListener)
        }
    }
}
