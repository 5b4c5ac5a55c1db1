/*
 * Handles taps on clustered osmdroid markers. It finds the first cluster, in reversedClusters
 * order, whose marker accepts the tap. A cluster with more items zooms the wrapper's map to the
 * box of their positions with animation and consumes the tap.
 */
package beltenix.omnicomm.fragment.map.open

import android.content.Context
import android.view.MotionEvent
import org.osmdroid.bonuspack.clustering.RadiusMarkerClusterer
import org.osmdroid.views.MapView

class OpenStreetCluster(
        context: Context,
        private val wrapper: OpenStreetMapWrapper) : RadiusMarkerClusterer(context) {

    override fun onSingleTapConfirmed(event: MotionEvent, mapView: MapView): Boolean {
        return reversedClusters().firstNotNullOfOrNull { cluster ->
            cluster.marker.takeIf {
                it.onSingleTapConfirmed(event, mapView)
            }?.let {
                cluster
            }
        }?.let { cluster ->
            val boxList = when (cluster.size) {
                1 -> {
                    // A single-item cluster leaves the tap unconsumed, so the method returns
                    // false.
                    return@let false
                }
                else -> {
                    (0 until cluster.size).map { index ->
                        cluster.getItem(index).position
                    }
                }
            }
            wrapper.zoomToBox(boxList, animate = true)
            true
        } ?: false
    }
}
