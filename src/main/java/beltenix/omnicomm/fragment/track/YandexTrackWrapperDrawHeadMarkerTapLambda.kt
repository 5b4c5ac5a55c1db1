/*
 * Registers a map-wide tap listener that clears the selection in the fragment's MarkerDetailView
 * when a geo object is tapped, handled in the same way as the car marker variant.
 */
package beltenix.omnicomm.fragment.track

import com.yandex.mapkit.layers.GeoObjectTapListener
import com.yandex.mapkit.map.PlacemarkMapObject
import beltenix.omnicomm.view.map.marker.detail.MarkerDetailView
import ru.cydelio.omnicomm.R

private data class YandexTrackWrapperDrawHeadMarkerTapLambda(
    val wrapper: YandexTrackWrapper,
    val headEventsMarker: MutableMap<Int, PlacemarkMapObject>,
) {
    fun execute() {
        wrapper.map?.map?.addTapListener(GeoObjectTapListener { _ ->

            wrapper.fragment.requireView().findViewById<MarkerDetailView>(R.id.markerDetailView)
                .clearSelection()
            // requireView throws if the fragment has no view at tap time, and returning true marks
            // the tap as handled.
            return@GeoObjectTapListener true
        })
    }
}
