/*
 * Registers a map-wide tap listener that clears the selection in the fragment's MarkerDetailView
 * whenever a geo object on the map is tapped.
 */
package beltenix.omnicomm.fragment.track

import com.yandex.mapkit.layers.GeoObjectTapListener
import com.yandex.mapkit.map.MapObject
import beltenix.omnicomm.view.map.marker.detail.MarkerDetailView
import ru.cydelio.omnicomm.R

data class YandexTrackWrapperDrawCarMarkerTapLambda(
    val wrapper: YandexTrackWrapper,
    val localEvents: MutableCollection<MapObject>,
) {
    fun execute() {
        // Nothing is registered when the wrapper's map view or its map is null, and each call adds
        // one more listener.
        wrapper.map?.map?.addTapListener(GeoObjectTapListener { _ ->

            wrapper.fragment.requireView().findViewById<MarkerDetailView>(R.id.markerDetailView)
                .clearSelection()
            return@GeoObjectTapListener true
        })
    }
}
