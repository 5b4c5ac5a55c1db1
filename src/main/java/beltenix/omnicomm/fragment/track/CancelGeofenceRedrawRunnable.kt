/*
 * Redraws one stored geozone, picked by index from the map's parallel point, color, title and id
 * lists, passing isClear as false; one thread runs it per zone after an event selection is
 * cancelled.
 */
package beltenix.omnicomm.fragment.track

internal class CancelGeofenceRedrawRunnable(
    private val listener: MoveToMarkerEventListener,
    private val indexGeozone: Int
) :
    Runnable {
    override fun run() {
        listener.map.wrapper?.drawGeofence(
            geofence = listener.map.pointsList[indexGeozone],
            color = listener.map.colorList[indexGeozone],
            title = listener.map.titleList[indexGeozone],
            id = listener.map.idList[indexGeozone],
            isClear = false
        )
    }
}
