/*
 * Lists what a track report screen asks of a map, whatever engine draws it. This covers setup with
 * a ready callback; supplying events, tracks and settings; drawing and clearing geofences;
 * zooming; redrawing; and teardown. Implementations are picked by ReportTrackMapFactory.
 */
package beltenix.omnicomm.fragment.track

import com.google.android.gms.maps.model.LatLng

import beltenix.omnicomm.fragment.map.Projection
import beltenix.omnicomm.fragment.map.google.LocationWrapper
import beltenix.omnicomm.system.report.events.Event
import beltenix.omnicomm.system.report.map.Marker
import beltenix.omnicomm.system.report.settings.Settings
import beltenix.omnicomm.system.report.track.Track

interface ReportTrackMap {
    fun create(onMapReady :() -> Unit)

    fun getEvents(): Collection<Event>
    fun setEvents(events: Collection<Event>)
    fun setTracks(tracks: Collection<Track>)
    fun setSettings(settings: Settings<Track>)
    fun onMarkerNavigateAndShow(marker: Marker)
    fun zoom()
    fun locationWrapper(): LocationWrapper
    fun clearAllTrack()
    fun clearGeozone(newIdList: ArrayList<Int>)
    fun onPermissionsGranted()
    fun clear()
    /**
     * The default of false lives here. Kotlin does not let overriding implementations declare
     * their own default value, so callers that omit the argument always get false.
     */
    fun redraw(displayDefault: Boolean = false)
    fun destroy()
    fun drawGeofence(geofence:java.util.ArrayList<java.util.ArrayList<LatLng>>, color:java.util.ArrayList<String>, title:java.util.ArrayList<String>,id: ArrayList<Int>)
    fun getProjection(): Projection
}
