/*
 * Answers osmdroid map events without acting on them: scrolls return false and zooms return true.
 * The wrapper it receives is only stored.
 */
package beltenix.omnicomm.fragment.track

import org.osmdroid.events.MapListener
import org.osmdroid.events.ScrollEvent
import org.osmdroid.events.ZoomEvent

class OpenStreetMapListener(private val wrapper: ReportTrackOpenStreetMap): MapListener {
    override fun onScroll(event: ScrollEvent?): Boolean {
        return false
    }

    override fun onZoom(event: ZoomEvent?): Boolean {
        return true
    }

}
