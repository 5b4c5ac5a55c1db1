/*
 * Contract each map provider implements to show a single event's marker.
 */
package beltenix.omnicomm.fragment.proxy.event.map

import androidx.fragment.app.Fragment

internal interface EventMap {
    fun getFragment(): Fragment
    fun initMap(mapReadyCallback:() -> Unit)
    fun drawEvent(eventMarker: EventMarker)
    fun moveToCurrentEvent()
}
