/*
 * Camera callback that selects the wrapper's current marker once a move ends, first in the marker
 * detail panel and then, through the fragment's syncThread, in the wrapper. It does nothing when
 * no marker is set or the fragment has no context.
 */
package beltenix.omnicomm.fragment.track

import com.yandex.mapkit.map.Map

import beltenix.omnicomm.view.map.marker.detail.MarkerDetailView
import beltenix.omnicomm.view.track.TrackReportView

import ru.cydelio.omnicomm.R

internal class MoveToMarkerDetailCallback(private val wrapper: YandexTrackWrapper) : Map.CameraCallback {
    /**
     * The finished flag is not checked, so an interrupted move also selects the marker.
     */
    override fun onMoveFinished(finished: Boolean) {
        if (wrapper.marker != null && wrapper.fragment.context != null) {
            val tr = wrapper.fragment.view!!.findViewById<TrackReportView>(
                R.id.content
            )
            val markerDetailView = tr.findViewById<MarkerDetailView>(R.id.markerDetailView)
            markerDetailView.selectMarker(wrapper.marker!!, false, true)
            wrapper.fragment.syncThread {
                wrapper.selectMarker(wrapper.marker!!)
            }
        }
    }

}
