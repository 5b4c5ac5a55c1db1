/*
 * Redraws the geozone at one index of the map's parallel point, color, title and id lists;
 * MapTouchListener starts one of these per zone on its own thread after a zoom change.
 */
package beltenix.omnicomm.fragment.track

internal class GeofenceRedrawRunnable(private val listener: MapTouchListener, private val indexGeozone: Int) :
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
