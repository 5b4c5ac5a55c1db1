/*
 * Zooms the map wrapper to a position after clamping the requested zoom into MIN..MAX; the
 * callback is passed through unchanged.
 */
package beltenix.omnicomm.fragment.map.google

import com.google.android.gms.maps.model.LatLng

import kotlin.math.max
import kotlin.math.min

class MapZoomToLevel(private val mapWrapper: MapWrapper) {

    companion object {
        val MIN = 0F
        val MAX = 18F
    }

    fun zoom(latLng: LatLng, zoom: Float, callback: MapCallback) {
        mapWrapper.zoomToPosition(latLng, clampZoom(zoom), callback)
    }

    private fun clampZoom(zoom: Float): Float {
        // For example, 25 becomes 18 and -3 becomes 0.
        return max(MIN, min(MAX, zoom))
    }
}
