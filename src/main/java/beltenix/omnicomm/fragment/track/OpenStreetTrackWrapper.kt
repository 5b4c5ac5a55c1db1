/*
 * Draws vehicle tracks, event markers, car positions, geofences and the user's own position as
 * overlays on an osmdroid map view, and keeps the created overlays so that later calls can bring
 * them forward or remove them. redraw is the main entry point: it picks a track color, sets the
 * arrow spacing radius from the current projection, and then draws events, the track line with its
 * arrows, and the self marker, in that order. Cars and events that sit close together are merged
 * into group markers, and the groups are published in global lists on OmnicommApplication. Each
 * overlay change runs through runBlocking on Dispatchers.Main, which blocks the calling thread
 * until the change has run. setMeterInPixel must be called before grouping happens, and setLists
 * must be called before clearGeofence.
 */
package beltenix.omnicomm.fragment.track

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.location.Location
import android.text.TextPaint
import android.util.Log
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.SphericalUtil

import java.util.concurrent.CopyOnWriteArrayList

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

import beltenix.omnicomm.domain.PreferencesRepository
import beltenix.omnicomm.fragment.ApplicationFragment
import beltenix.omnicomm.fragment.RotateBitmap
import beltenix.omnicomm.fragment.map.google.CoordinateToLatLngFactory
import beltenix.omnicomm.fragment.map.open.CoordinateToGeoPoint
import beltenix.omnicomm.fragment.map.open.OpenStreetMapWrapper
import beltenix.omnicomm.fragment.map.settings.Icon
import beltenix.omnicomm.fragment.monitoring.icon.factory.CarIconsFactory
import beltenix.omnicomm.system.application.OmnicommApplication
import beltenix.omnicomm.system.report.events.Event
import beltenix.omnicomm.system.report.map.Coordinate
import beltenix.omnicomm.system.report.map.Latitude
import beltenix.omnicomm.system.report.map.Longitude
import beltenix.omnicomm.system.report.track.Track
import beltenix.omnicomm.thread.ThreadWrapper
import beltenix.omnicomm.view.map.open.OpenStreetMapView

import org.osmdroid.api.IGeoPoint
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.Projection
import org.osmdroid.views.overlay.Marker
import org.osmdroid.views.overlay.Polygon
import org.osmdroid.views.overlay.Polyline

import ru.cydelio.omnicomm.R

class OpenStreetTrackWrapper(
    fragment: ApplicationFragment,
    private val mapView: OpenStreetMapView,
    private val wrapper: OpenStreetMapWrapper,
    private val onMarkerClickListener: Marker.OnMarkerClickListener,
    private val preferencesRepository: PreferencesRepository
) : TrackWrapper() {
    /**
     * The !! throws if the fragment has no context when this object is built, so the wrapper must
     * be created while the fragment is attached.
     */
    private val context: Context = fragment.context!!
    /**
     * Distance in meters under which isDistanceLessThanRadius treats two track points as too
     * close. redraw sets it to four times the arrow icon's on-screen size.
     */
    private var radius = 0.0
    private var tempMarker: Marker? = null
    private var thread: ThreadWrapper<out Thread>? = null
    /**
     * Links each domain marker to the osmdroid marker drawn for it, so that selectMarker can find
     * that overlay and raise it.
     */
    private val mapMarkers = HashMap<beltenix.omnicomm.system.report.map.Marker, Marker>()
    /**
     * Every drawEvents call appends to this list and nothing here clears it, so it grows with each
     * redraw.
     */
    private val listEvent = ArrayList<beltenix.omnicomm.system.report.map.Marker>()
    /**
     * Maps the id of a track's first marker to the color that track was first drawn in, so the
     * track keeps one color across redraws.
     */
    private val mapTrackColor: MutableMap<Long, Int> = mutableMapOf()
    /**
     * Eleven colors, indexes 0 to 10. redraw steps through them using the shared
     * OmnicommApplication.colorIndex.
     */
    private val colorArrayList = arrayOf(
        Color.BLUE,
        Color.RED,
        Color.CYAN,
        Color.DKGRAY,
        Color.MAGENTA,
        Color.YELLOW,
        Color.GREEN,
        Color.BLACK,
        Color.rgb(255, 128, 0),
        Color.rgb(75, 0, 130),
        Color.rgb(205, 92, 92)
    )
    private var color = colorArrayList[OmnicommApplication.colorIndex]
    /**
     * Meters per screen pixel. The grouping radius in drawCarMarker and drawEvents is derived from
     * it. While it is still 0.0 the radius is 0, and since distances are never negative, no two
     * items are ever grouped.
     */
    private var meterInPixel: Double = 0.0

    /**
     * Geofence id mapped to the text label marker placed at the geofence's center.
     */
    private var mapIdTitleMarker: MutableMap<Int, Marker> = mutableMapOf()
    /**
     * Geofence id mapped to its polygon overlay. drawGeofence checks it to skip geofences that are
     * already drawn, and clearGeofence uses it to remove them.
     */
    private var mapIdPolygone: MutableMap<Int, Polygon> = mutableMapOf()
    private var pointsList = ArrayList<ArrayList<LatLng>>()
    /**
     * setLists replaces this collection and pointsList with the caller's own collections, so the
     * removals made in clearGeofence change the caller's data directly.
     */
    private var allCoordinate: MutableCollection<Coordinate> = CopyOnWriteArrayList()

    private var coordinateListener: DeleteCoordinateForZoom? = null

    /**
     * Greedy grouping: the car at index i is the anchor, and every later car within radius of the
     * anchor joins its group. Members only need to be near the anchor, not near each other.
     * Example: cars A, B and C, where B is within radius of A and C is not. The group [B, A]
     * becomes allGroupCars entry "1", the list shrinks to [C], and the loop ends. C is drawn as a
     * single car and group "1" is drawn at A.
     */
    override fun drawCarMarker(markerCarList: Collection<Track>) {
        OmnicommApplication.allGroupCars.clear()
        OmnicommApplication.currentGroupCars.clear()
        val iconDrawableBaseSize = ResourcesCompat.getDrawable(
            OmnicommApplication.applicationContext.resources,
            R.drawable.icon_blue_32,
            null
        )!!
        // For example, with an icon width of 32 px and 10 m per pixel, the radius is 32 * 2 * 10 /
        // 2.5 = 256 m.
        val radius =
            (iconDrawableBaseSize.intrinsicWidth * 2) * this.meterInPixel / 2.5
        // The loop removes elements from this copy while it walks, so the caller's collection is
        // never changed.
        val list: CopyOnWriteArrayList<Track> = CopyOnWriteArrayList()
        list.addAll(markerCarList)

        val mapGroupAndCar = hashMapOf<String, Track>()

        if (list.isNotEmpty()) {
            var isAddGroup = true
            var i = 0
            while (isAddGroup) {
                var groupIsFind = false
                val markerList = CopyOnWriteArrayList<Track>()
                for (j in 0 until list.size) {
                    if (j > i) {
                        val distanceBetweenPointsList = getDistanceMeters(
                            CoordinateToLatLngFactory.get(list.elementAt(i).marker.coordinate),
                            CoordinateToLatLngFactory.get(list.elementAt(j).marker.coordinate)
                        )
                        if (distanceBetweenPointsList < radius) {
                            markerList.add(list.elementAt(j))
                        }
                    }
                }
                if (markerList.isNotEmpty()) {
                    groupIsFind = true
                    markerList.add(list.elementAt(i))
                    OmnicommApplication.allGroupCars.add(markerList)
                    // The key is the group count after the add, so group "n" is found at index n -
                    // 1 of allGroupCars. The anchor car's position is used to place the group
                    // marker.
                    mapGroupAndCar[OmnicommApplication.allGroupCars.size.toString()] =
                        list.elementAt(i)
                    list.remove(list.elementAt(i))
                    for (elementCar in markerList) {
                        if (list.contains(elementCar))
                            list.remove(elementCar)
                    }
                }

                // When a group was found, i stays the same, because the list has shrunk and a new
                // car now sits at index i. The loop stops once i reaches the last index. That last
                // car has no later cars to compare with, so it could never be an anchor anyway.
                if (i < list.size - 1) {
                    if (!groupIsFind) i++
                    isAddGroup = true
                } else {
                    isAddGroup = false
                }
            }

            // Cars left in the list belong to no group and get their own icon, using the icon id
            // stored in preferences for that car's id.
            for (element in list) {
                val (marker) = element
                val carIconId = preferencesRepository.getCarIconId(marker.id.toLong())
                runBlocking(Dispatchers.Main) {
                    drawCar(marker, carIconId)
                }
            }

            for ((key, value) in mapGroupAndCar) {
                runBlocking(Dispatchers.Main) {
                    drawGroupCar(value.marker, key)
                }
            }
        }
    }

    fun zoom(tracks: Collection<Coordinate>) {
        wrapper.zoomItems(tracks)
    }

    fun deleteCoordinateForZoomListener(coordinateListener: DeleteCoordinateForZoom) {
        this.coordinateListener = coordinateListener
    }

    /**
     * The stored references are the caller's collections, not copies.
     */
    fun setLists(
        allCoordinate: MutableCollection<Coordinate>,
        pointsList: ArrayList<ArrayList<LatLng>>
    ) {
        this.allCoordinate = allCoordinate
        this.pointsList = pointsList
    }

    /**
     * Removes every geofence whose id is in allIdList but not in newIdList. For each one it
     * removes the polygon's vertices from allCoordinate and pointsList, notifies the listener, and
     * then takes both the polygon and its label off the map.
     */
    fun clearGeofence(newIdList: ArrayList<Int>, allIdList: ArrayList<Int>) {
        val list = ArrayList<Int>()
        for (id in allIdList) {
            if (newIdList.contains(id))
                continue
            list.add(id)
        }

        for (id in list) {
            if (mapIdPolygone.containsKey(id)) {
                val polygonPoints = mapIdPolygone[id]?.points
                // This shadows the outer id list. It rebuilds the polygon's vertices as LatLng so
                // they can be matched against the entries in pointsList.
                val list = ArrayList<LatLng>()
                if (polygonPoints != null) {
                    for (point in polygonPoints) {
                        if (point != null) {
                            val latLng = LatLng(point.latitude, point.longitude)
                            list.add(latLng)
                            val coordinate = convertLatLngToCoordinate(latLng)
                            if (allCoordinate.isNotEmpty()) {
                                // remove matches entries by equals, so a newly built Coordinate
                                // removes an entry only if Coordinate compares by value.
                                allCoordinate.remove(coordinate)
                            }
                        }
                    }

                    if (pointsList.isNotEmpty()) {
                        // ArrayList.remove compares the lists element by element and in order, so
                        // this only removes a stored list with the same vertices in the same
                        // order.
                        pointsList.remove(list)
                    }
                    // The listener receives the already trimmed collections.
                    coordinateListener?.getCoordinate(allCoordinate, pointsList)
                }

                val polygon = mapIdPolygone[id]
                polygon?.points?.clear()
                polygon?.let { mapView.overlays.remove(it) }
                mapIdPolygone.remove(id)
            }
            if (mapIdTitleMarker.containsKey(id)) {
                mapIdTitleMarker[id]?.remove(mapView)
                mapIdTitleMarker.remove(id)
            }
        }
    }

    /**
     * With isClear set, a geofence whose id is already in mapIdPolygone is skipped. Otherwise the
     * polygon and label are drawn again, and the new overlays replace the entries stored for that
     * id.
     */
    fun drawGeofence(
        geofence: ArrayList<LatLng>,
        color: String,
        title: String,
        id: Int,
        isClear: Boolean = true
    ) {

        if (isClear) {
            if (mapIdPolygone.containsKey(id)) {
                return
            } else {
                val coordinate = arrayListOf<Coordinate>()
                for (point in geofence) {
                    coordinate.add(convertLatLngToCoordinate(point))
                }

                val geoPoints: ArrayList<GeoPoint> = arrayListOf()
                for (pointTrack in coordinate) {
                    geoPoints.add(
                        CoordinateToGeoPoint.get(
                            pointTrack
                        )
                    )
                }
                // A color string that cannot be parsed falls back to green instead of failing.
                val colorId = try {
                    Color.parseColor(color)
                } catch (e: IllegalArgumentException) {
                    Color.GREEN
                }
                drawLineGeofence(
                    geoPoints,
                    colorId, id
                )

                val listPoint = arrayListOf<Coordinate>()
                var lat = 0.0
                var lon = 0.0
                for (latLng in geofence) {
                    listPoint.add(convertLatLngToCoordinate(latLng))
                }
                for (i in listPoint.indices) {
                    lat += listPoint[i].latitude.toDouble()
                    lon += listPoint[i].longitude.toDouble()
                }

                // The label sits at the plain average of the vertex latitudes and longitudes. For
                // example, vertices (0,0), (0,2), (2,2) and (2,0) give (1,1). An empty geofence
                // gives 0.0 / 0, which is NaN.
                val centerTitle = LatLng(lat / listPoint.size, lon / listPoint.size)

                drawTitleMarker(convertLatLngToCoordinate(centerTitle), title, id)
            }
        } else {

            val coordinate = arrayListOf<Coordinate>()
            for (point in geofence) {
                coordinate.add(convertLatLngToCoordinate(point))
            }

            val geoPoints: ArrayList<GeoPoint> = arrayListOf()
            for (pointTrack in coordinate) {
                geoPoints.add(
                    CoordinateToGeoPoint.get(
                        pointTrack
                    )
                )
            }
            val colorId = try {
                Color.parseColor(color)
            } catch (e: IllegalArgumentException) {
                Color.GREEN
            }
            drawLineGeofence(
                geoPoints,
                colorId, id
            )

            val listPoint = arrayListOf<Coordinate>()
            var lat = 0.0
            var lon = 0.0
            for (latLng in geofence) {
                listPoint.add(convertLatLngToCoordinate(latLng))
            }
            for (i in listPoint.indices) {
                lat += listPoint[i].latitude.toDouble()
                lon += listPoint[i].longitude.toDouble()
            }

            val centerTitle = LatLng(lat / listPoint.size, lon / listPoint.size)

            drawTitleMarker(convertLatLngToCoordinate(centerTitle), title, id)

        }
    }

    /**
     * Renders the text into a bitmap just big enough for it, with 2 px of padding on each side,
     * and uses that bitmap as the icon of a marker with no info window.
     */
    private fun drawTitleMarker(centerGeofence: Coordinate, text: String, id: Int) {

        val tv = TextView(context)
        tv.text = text
        tv.textSize = 12.0f
        val paintText: TextPaint = tv.paint
        val boundsText = Rect()
        paintText.getTextBounds(text, 0, tv.length(), boundsText)
        paintText.textAlign = Paint.Align.CENTER

        val textBitmap = Bitmap.createBitmap(
            boundsText.width() + 4,
            boundsText.height() + 4,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(textBitmap)

        paintText.color = Color.BLACK
        // Center alignment places the text at the bitmap's horizontal middle. Subtracting
        // bounds.bottom lifts the baseline so that descenders end 2 px above the bottom edge.
        canvas.drawText(
            text,
            canvas.width / 2f,
            canvas.height - 2f - (boundsText.bottom.toFloat()),
            paintText
        )

        val marker = Marker(mapView)
        marker.icon = BitmapDrawable(context.resources, textBitmap)
        marker.infoWindow = null
        marker.position = CoordinateToGeoPoint.get(centerGeofence)

        runBlocking(Dispatchers.Main) {
            mapView.overlays.add(marker)
            mapIdTitleMarker[id] = marker
        }


    }

    private fun convertLatLngToCoordinate(latLng: LatLng): Coordinate {
        return Coordinate(
            Latitude(latLng.latitude),
            Longitude(latLng.longitude)
        )
    }


    /**
     * The fill uses the stroke's RGB at alpha 40 of 255, so the area is lightly shaded while the
     * outline stays fully opaque.
     */
    private fun drawLineGeofence(coordinates: Collection<GeoPoint>, color: Int, id: Int) {
        val red = Color.red(color)
        val green = Color.green(color)
        val blue = Color.blue(color)

        val polygon = Polygon()
        polygon.points = coordinates.toMutableList()
        polygon.isGeodesic = true
        polygon.strokeWidth = 3f
        polygon.strokeColor = color
        polygon.fillColor = Color.argb(40, red, green, blue)
        runBlocking(Dispatchers.Main) {
            // Inserting at index 0 makes the polygon draw first, underneath tracks and markers.
            mapView.overlays.add(0, polygon)
            mapIdPolygone[id] = polygon
        }
    }

    override fun redraw(
        tracks: Collection<Track>,
        events: Collection<Event>,
        selfLocation: GeoPoint?,
        selfPositionMarker: Marker?,
        displayDefault: Boolean
    ) {
        // There are three cases: a default view, only the self position when there are no tracks,
        // or a full redraw of the track.
        if (displayDefault) {
            runBlocking(Dispatchers.Main) {
                wrapper.displayDefault()
            }
        } else if (tracks.isEmpty()) {
            drawSelfPosition(selfLocation, selfPositionMarker)
        } else {

            // The color index wraps from 10 back to 0 and otherwise goes up by one. For example, 3
            // becomes 4 and 10 becomes 0.
            if (OmnicommApplication.colorIndex >= (colorArrayList.size - 1)) {
                OmnicommApplication.colorIndex = 0
            } else OmnicommApplication.colorIndex++
            color = colorArrayList[OmnicommApplication.colorIndex]
            // Only the first color chosen for a track id is stored. Later redraws of the same
            // track use the stored color, even though the index keeps moving.
            if (!mapTrackColor.containsKey(tracks.elementAt(0).marker.id.toLong())) {
                mapTrackColor[tracks.elementAt(0).marker.id.toLong()] = color
            }

            val mDefaultArrowIconSizePx = getRadiusPx(context, R.drawable.arrow)
            runBlocking(Dispatchers.Main) {
                // The projection is read on the main dispatcher. The resulting radius only affects
                // arrow filtering in drawTrack, so it has to be set before drawTrack runs.
                radius = (mapView.projection.let {
                    getRadiusMeters(
                        mDefaultArrowIconSizePx,
                        it
                    )
                }) * 4
            }

            // The order matters: the self marker is added last, so it is drawn above events and
            // arrows.
            drawEvents(events)
            drawTrack(tracks)
            drawSelfPosition(selfLocation, selfPositionMarker)
        }
    }

    /**
     * Converts a vertical span of pixels, starting at the top-left corner of the screen, into
     * meters by projecting both ends to geographic points and measuring the distance between them.
     * The result depends on the current zoom level.
     */
    private fun getRadiusMeters(
        radiusPx: Double,
        projection: Projection
    ): Double {
        val topLeft: IGeoPoint = projection.fromPixels(0, 0)
        val radiusBottomLeft: IGeoPoint = projection.fromPixels(0, radiusPx.toInt())
        val results = FloatArray(3)
        Location.distanceBetween(
            topLeft.latitude, topLeft.longitude,
            radiusBottomLeft.latitude, radiusBottomLeft.longitude, results
        )
        return results[0].toDouble()
    }

    fun setMeterInPixel(meterInPixel: Double) {
        this.meterInPixel = meterInPixel
    }

    /**
     * Uses the spherical law of cosines. The central angle in degrees times 60 gives nautical
     * miles, and times 1853.1596 gives meters. For example, points 1 degree of latitude apart give
     * 1 * 60 * 1853.1596, about 111190 m. If an exception occurs, the result stays 0.0.
     */
    fun getDistanceMeters(pt1: LatLng, pt2: LatLng): Double {
        var distance = 0.0
        try {
            var theta = pt1.longitude - pt2.longitude
            distance = Math.sin(Math.toRadians(pt1.latitude)) * Math.sin(Math.toRadians(pt2.latitude)) +
                    Math.cos(Math.toRadians(pt1.latitude)) * Math.cos(Math.toRadians(pt2.latitude)) * Math.cos(
                Math.toRadians(theta)
            )
            // Rounding can push the cosine slightly outside [-1, 1]. Clamping keeps acos from
            // returning NaN.
            distance = Math.acos(distance.coerceIn(-1.0, 1.0))
            distance = Math.toDegrees(distance)
            distance *= 60.0
            distance *= 1853.1596
        } catch (e: Exception) {
            Log.e("Error getDistance", e.message ?: "")
        }
        return Math.abs(distance)
    }

    /**
     * Uses the same greedy grouping as drawCarMarker, with one difference: only events whose icon
     * type is Raster can join a group as members, while the anchor can be any event. Groups go to
     * OmnicommApplication.allGroupEvent.
     */
    private fun drawEvents(events: Collection<Event>) {
        OmnicommApplication.allGroupEvent.clear()
        OmnicommApplication.currentGroupEvent.clear()
        val iconDrawableBaseSize = ResourcesCompat.getDrawable(
            OmnicommApplication.applicationContext.resources,
            R.drawable.track_parking_icon,
            null
        )!!
        val radius =
            (iconDrawableBaseSize.intrinsicWidth * 2) * this.meterInPixel / 2.5
        val list: CopyOnWriteArrayList<Event> = CopyOnWriteArrayList()
        list.addAll(events)
        for (element in list) {
            listEvent.add(element.marker)
        }

        val mapGroupAndCar = hashMapOf<String, Event>()

        if (list.isNotEmpty()) {
            var isAddGroup = true
            var i = 0
            while (isAddGroup) {
                var groupIsFind = false
                val markerList = CopyOnWriteArrayList<Event>()
                for (j in 0 until list.size) {
                    if (j > i) {
                        val distanceBetweenPointsList = getDistanceMeters(
                            CoordinateToLatLngFactory.get(list.elementAt(i).marker.coordinate),
                            CoordinateToLatLngFactory.get(list.elementAt(j).marker.coordinate)
                        )
                        if (distanceBetweenPointsList < radius &&
                            list.elementAt(j).icon.type === Icon.Type.Raster
                        ) {
                            markerList.add(list.elementAt(j))
                        }
                    }
                }
                if (markerList.isNotEmpty()) {
                    groupIsFind = true
                    markerList.add(list.elementAt(i))
                    OmnicommApplication.allGroupEvent.add(markerList)
                    mapGroupAndCar[OmnicommApplication.allGroupEvent.size.toString()] =
                        list.elementAt(i)
                    list.remove(list.elementAt(i))
                    for (elementCar in markerList) {
                        if (list.contains(elementCar))
                            list.remove(elementCar)
                    }
                }

                if (i < list.size - 1) {
                    if (!groupIsFind) i++
                    isAddGroup = true
                } else {
                    isAddGroup = false
                }
            }

            // This only drops the reference to the temporary marker. The overlay itself is not
            // removed here.
            tempMarker = null
            for ((marker, _, icon) in list) {
                val draw = icon.resId
                // An icon resId of 0 means the event has no icon, so the event gets no marker.
                if (draw != 0) {
                    runBlocking(Dispatchers.Main) {
                        val iconDrawable = ContextCompat.getDrawable(context, draw)!!
                        val simpleMarker = addMarker(
                            marker,
                            iconDrawable,
                            0.5f,
                            1.0f,
                            title = "simple_marker"
                        )
                        simpleMarker?.let { simpleMark -> mapMarkers[marker] = simpleMark }
                    }
                }
            }

            for ((key, value) in mapGroupAndCar) {
                val carMarker = value.marker
                runBlocking(Dispatchers.Main) {
                    val groupMarkerEvent = ContextCompat.getDrawable(
                        context, R.drawable.group_events_ex1
                    )!!
                    val addMarkerGroup = addGroupMarker(
                        carMarker,
                        groupMarkerEvent,
                        0.5f,
                        1.0f,
                        snippet = key,
                        title = "event"
                    )
                    // The group marker is stored under the anchor's domain marker, so selecting
                    // that marker raises the group icon.
                    addMarkerGroup?.let { mapMarkers[carMarker] = it }
                }
            }
        }
    }

    /**
     * Returns null without drawing anything while the map view is not attached to a window.
     * Callers that use ?.let then skip storing the marker. The rotation is negated before it is
     * applied to the marker, and the domain marker is attached as relatedObject.
     */
    private fun addMarker(
        marker: beltenix.omnicomm.system.report.map.Marker,
        drawable: Drawable,
        anchorU: Float,
        anchorV: Float,
        rotation: Float = 0.0f,
        floatMArker: Boolean = false,
        title: String = ""
    ): Marker? {
        val osmdroidMarker: Marker?
        if (ViewCompat.isAttachedToWindow(mapView)) {
            osmdroidMarker = Marker(mapView)
            osmdroidMarker.icon = drawable
            osmdroidMarker.infoWindow = null
            osmdroidMarker.position = CoordinateToGeoPoint.get(marker.coordinate)
            osmdroidMarker.setAnchor(anchorU, anchorV)
            osmdroidMarker.relatedObject = marker
            osmdroidMarker.title = title
            osmdroidMarker.rotation = rotation * -1
            osmdroidMarker.setOnMarkerClickListener(onMarkerClickListener)
            osmdroidMarker.isFlat = floatMArker

            mapView.overlays.add(osmdroidMarker)

            return osmdroidMarker
        }

        return null
    }

    /**
     * Same as addMarker, except that relatedObject holds the group number string instead of a
     * domain marker. That string is the key into the global group lists.
     */
    private fun addGroupMarker(
        marker: beltenix.omnicomm.system.report.map.Marker,
        drawable: Drawable,
        anchorU: Float,
        anchorV: Float,
        rotation: Float = 0.0f,
        floatMArker: Boolean = false,
        snippet: String? = null,
        title: String
    ): Marker? {
        val osmdroidMarker: Marker?
        if (ViewCompat.isAttachedToWindow(mapView)) {
            osmdroidMarker = Marker(mapView)
            osmdroidMarker.icon = drawable
            osmdroidMarker.infoWindow = null
            osmdroidMarker.position = CoordinateToGeoPoint.get(marker.coordinate)
            osmdroidMarker.setAnchor(anchorU, anchorV)
            osmdroidMarker.relatedObject = snippet
            osmdroidMarker.title = title
            osmdroidMarker.rotation = rotation * -1
            osmdroidMarker.setOnMarkerClickListener(onMarkerClickListener)
            osmdroidMarker.isFlat = floatMArker

            mapView.overlays.add(osmdroidMarker)

            return osmdroidMarker
        }

        return null
    }

    /**
     * Expects at least one track, because elementAt(0) throws on an empty collection. redraw only
     * calls this when tracks is not empty.
     */
    private fun drawTrack(tracks: Collection<Track>) {
        if (mapTrackColor.containsKey(tracks.elementAt(0).marker.id.toLong()))
            drawLines(
                tracks.map { CoordinateToGeoPoint.get(it.marker.coordinate) },
                mapTrackColor.getValue(tracks.elementAt(0).marker.id.toLong())
            )
        else drawLines(tracks.map { CoordinateToGeoPoint.get(it.marker.coordinate) }, color)
        // Converting to a set drops equal entries. ArrowFilter is given isDistanceLessThanRadius
        // as its distance test.
        val list = tracks.map { TrackToCoordinateRotationTag.get(it) }.toMutableSet()
        val arrows = ArrowFilter(this::isDistanceLessThanRadius).get(list)
        drawArrows(arrows)

    }

    /**
     * The marker is removed and then added again, so it ends up last in the overlay list and draws
     * on top. A null location leaves the marker as it is.
     */
    private fun drawSelfPosition(selfLocation: GeoPoint?, selfPositionMarker: Marker?) {
        if (selfLocation != null) {
            runBlocking(Dispatchers.Main) {
                mapView.overlayManager.remove(selfPositionMarker)
                val drawable =
                    ContextCompat.getDrawable(mapView.context, R.drawable.map_self)
                selfPositionMarker?.icon = drawable
                selfPositionMarker?.infoWindow = null
                selfPositionMarker?.position = selfLocation
                mapView.overlays.add(selfPositionMarker)
            }
        }
    }

    private fun isDistanceLessThanRadius(first: Coordinate, second: Coordinate): Boolean {
        return SphericalUtil.computeDistanceBetween(
            CoordinateToLatLngFactory.get(first),
            CoordinateToLatLngFactory.get(second)
        ) < radius
    }

    /**
     * With fewer than two points no arrows are drawn. Otherwise the last point is dropped and
     * every remaining point gets an arrow.
     */
    private fun drawArrows(collection: MutableCollection<CoordinateRotationTag>) {
        if (collection.size < 2) {
            return
        }

        collection.remove(collection.last())
        for (route in collection) {
            addArrow(route)
        }
    }

    private fun addArrow(arrow: CoordinateRotationTag) {
        runBlocking(Dispatchers.Main) {
            val marker = arrow.tag
            val iconDrawable = ContextCompat.getDrawable(context, R.drawable.arrow)!!
            // Arrows are flat and anchored at their center, rotated by the rotation stored in the
            // tag.
            addMarker(marker, iconDrawable, 0.5f, 0.5f, arrow.rotation, true)
        }
    }

    private fun drawCar(
        marker: beltenix.omnicomm.system.report.map.Marker,
        iconCarId: Int
    ) {
        // A car that is moving (speed above 0) and has a direction gets a combined icon with a
        // rotated arrow, drawn flat. Any other car gets the plain static icon.
        if (marker.speed != null && marker.speed!!.toDouble() > 0 && marker.direction != null) {
            addMarker(
                marker,
                getCarWithArrow(
                    marker.direction!!.toFloat(),
                    CarIconsFactory().getOrangeOrBlueIconCarByIconIdFromMonitoring(iconCarId, true)
                ),
                0.5f,
                0.5f,
                floatMArker = true
            )
        } else {
            val iconDrawable = ContextCompat.getDrawable(
                context,
                CarIconsFactory()
                    .getOrangeOrBlueIconCarByIconIdFromMonitoring(iconCarId, false)
            )!!

            addMarker(
                marker,
                iconDrawable,
                0.5f,
                0.5f
            )
        }
    }

    /**
     * The group number string is passed as the snippet, which addGroupMarker stores as
     * relatedObject.
     */
    private fun drawGroupCar(marker: beltenix.omnicomm.system.report.map.Marker, snippet: String) {
        val groupMarkerCar = ContextCompat.getDrawable(context, R.drawable.car_group)!!
        addGroupMarker(
            marker,
            groupMarkerCar,
            0.5f,
            0.5f,
            snippet = snippet,
            title = "car"
        )
    }

    private fun getCarWithArrow(rotation: Float, carIconId: Int): Drawable {
        val drawable = ContextCompat.getDrawable(context, carIconId)!!
        drawable.bounds = Rect(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        val arrow = ContextCompat.getDrawable(context, R.drawable.ic_marker_arrow_black)!!
        arrow.bounds = Rect(0, 0, arrow.intrinsicWidth, arrow.intrinsicHeight)
        // The car icon and the arrow are combined into one bitmap, with the arrow rotated by
        // rotation, so the result can be used as a single marker icon.
        return BitmapDrawable(context.resources, RotateBitmap.create(drawable, arrow, rotation))
    }

    private fun drawLines(tracks: Collection<GeoPoint>, color: Int) {
        val dashLine = Polyline()
        // Geodesic lines follow great circles between points instead of straight screen lines.
        dashLine.setPoints(tracks.toMutableList())
        dashLine.color = color
        dashLine.isGeodesic = true
        runBlocking(Dispatchers.Main) {
            // Inserting at index 0 keeps the track line underneath markers and arrows.
            mapView.overlays.add(0, dashLine)
        }
    }

    fun destroy() {
        thread?.stop()
        wrapper.destroy()
    }

    fun clear() {
        wrapper.clear()
    }

    override fun deselectMarker(marker: beltenix.omnicomm.system.report.map.Marker) {
    }

    /**
     * Moves the selected marker to the end of the overlay list so that it draws above the others,
     * then invalidates the view so the new order shows.
     */
    override fun selectMarker(marker: beltenix.omnicomm.system.report.map.Marker) {
        clearTempMarker()
        mapMarkers[marker]?.let {
            mapView.overlays.remove(it)
            mapView.overlays.add(it)
        }
        mapView.invalidate()
    }

    private fun drawTempMarker(marker: beltenix.omnicomm.system.report.map.Marker) {
        val drawable =
            ContextCompat.getDrawable(context, R.drawable.icon_blue_31)!!
        tempMarker = addMarker(marker, drawable, 0.5f, 0.5f)
    }

    private fun clearTempMarker() {
        tempMarker?.let {
            mapView.overlays.remove(it)
            tempMarker = null
        }
    }

}
