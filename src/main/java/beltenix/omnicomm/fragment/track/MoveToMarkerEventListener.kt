/*
 * Receives the choices made in the grouped-events dialog. Cancelling clears and redraws the map,
 * starts one thread per geozone to redraw it, reselects the remembered marker and stores the
 * current zoom so MapTouchListener will not redraw again. Picking an event hands it to the map to
 * navigate to and show.
 */
package beltenix.omnicomm.fragment.track

import beltenix.omnicomm.fragment.dialog.DialogGroupEvent
import beltenix.omnicomm.system.report.events.Event
import beltenix.omnicomm.thread.ThreadWrapper

class MoveToMarkerEventListener(internal val map: ReportTrackOpenStreetMap) :
    DialogGroupEvent.MoveToMarkerInterface {
    //** Отмена выбора события
    override fun onClickCancel() {
        map.mapWrapper?.clear()
        map.redraw()
        if (map.idList.isNotEmpty())
            for (i in map.idList.indices)
                ThreadWrapper(Thread(CancelGeofenceRedrawRunnable(this, i))).start()
        if (map.marker != null)
            map.wrapper?.selectMarker(map.marker!!)
        if (map.mapWrapper?.mapView != null)
            map.zoom = map.mapWrapper?.mapView!!.zoomLevelDouble
    }

    override fun onClickMarkerEvents(event: Event) {
        map.moveToSelectGroupMarkerEvent(event)
    }

}
