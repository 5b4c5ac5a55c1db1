/*
 * Fits the map view to the given points, or shows the wrapper's default display when there are
 * none.
 */
package beltenix.omnicomm.fragment.track

import com.google.android.gms.maps.model.LatLng

import beltenix.omnicomm.fragment.map.google.MapWrapper

class MapZoom(private val mapWrapper: MapWrapper) {
    fun zoom(collection: Collection<LatLng>) {
        if (collection.isEmpty()) {
            mapWrapper.displayDefault()
        } else {
            mapWrapper.zoomToBounds(mapWrapper.getBoundsFromLatLngs(collection))
        }
    }
}
