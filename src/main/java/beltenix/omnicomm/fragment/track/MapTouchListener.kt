/*
 * Watches touches on the map view. When a finger lifts and both of these hold, it clears the map,
 * redraws the tracks, starts a thread to redraw each geozone and records the new zoom: the zoom
 * level differs from the one last stored, and events exist. Returning false leaves the touch for
 * the view to handle as usual.
 */
package beltenix.omnicomm.fragment.track

import android.view.MotionEvent
import android.view.View
import beltenix.omnicomm.thread.ThreadWrapper

internal class MapTouchListener(internal val map: ReportTrackOpenStreetMap) : View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        if(event.actionMasked == MotionEvent.ACTION_UP) {
            if (map.zoom != map.mapWrapper?.mapView!!.zoomLevelDouble && !map.eventCollection.isEmpty()) {
                map.mapWrapper?.clear()
                map.redraw()

                if (map.idList.isNotEmpty())
                    for (i in map.idList.indices)
                        ThreadWrapper(Thread(GeofenceRedrawRunnable(this, i))).start()
                map.zoom = map.mapWrapper?.mapView!!.zoomLevelDouble
            }
        }
        return false
    }
}
