/*
 * Draws vehicle report data on a Google map: track polylines with direction arrows, event markers,
 * car markers, and geofence polygons with text labels. Cars, and events with raster icons, that
 * lie closer than a radius derived from an icon's width and meterInPixel are merged into group
 * markers. Group members are stored in OmnicommApplication's group lists, and each group marker's
 * tag is the 1-based group index as a string. Most map calls run inside runBlocking on
 * Dispatchers.Main, so a caller on another thread waits for each map operation to finish. Geofence
 * polygons and labels are kept in id-keyed maps so clearGeofence can remove them, strip their
 * vertices from the lists passed to setLists, and report the result to the DeleteCoordinateForZoom
 * listener.
 */
package beltenix.omnicomm.fragment.track

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Point
import android.graphics.Rect
import android.util.Log
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.Projection
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource
import com.google.android.gms.maps.model.JointType
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.PolygonOptions
import com.google.android.gms.maps.model.PolylineOptions
import com.google.maps.android.SphericalUtil

import java.util.concurrent.CopyOnWriteArrayList

import kotlin.math.abs
import kotlin.math.acos
import kotlin.math.cos
import kotlin.math.sin

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

import beltenix.omnicomm.domain.PreferencesRepository
import beltenix.omnicomm.fragment.RotateBitmap
import beltenix.omnicomm.fragment.map.google.CoordinateToLatLngFactory
import beltenix.omnicomm.fragment.map.google.MapWrapper
import beltenix.omnicomm.fragment.map.settings.Icon
import beltenix.omnicomm.fragment.monitoring.icon.factory.CarIconsFactory
import beltenix.omnicomm.system.application.OmnicommApplication
import beltenix.omnicomm.system.car.Id
import beltenix.omnicomm.system.report.events.Event
import beltenix.omnicomm.system.report.map.Coordinate
import beltenix.omnicomm.system.report.map.Latitude
import beltenix.omnicomm.system.report.map.Longitude
import beltenix.omnicomm.system.report.track.Track

import org.osmdroid.util.GeoPoint

import ru.cydelio.omnicomm.R

@Suppress("UNUSED_PARAMETER")
class GoogleTrackWrapper(
    private val context: Context,
    private val mapWrapper: MapWrapper,
    private val preferencesRepository: PreferencesRepository,
) : TrackWrapper() {
    /**
     * May be null; every use goes through a safe call, so with no map the drawing methods add
     * nothing and throw nothing.
     */
    internal val map = mapWrapper.map
    /**
     * Drawn Google markers for ungrouped events, keyed by the domain marker id and filled by
     * drawEvents; a repeated id keeps only the last marker. selectMarker and deselectMarker change
     * z-index only through this map.
     */
    private val markersMap = HashMap<Id, Marker>()
    /**
     * Meters per screen pixel, set through setMeterInPixel. While it is 0 the grouping radius is
     * 0, and because distances are never negative, no cars or events are grouped.
     */
    private var meterInPixel = 0.0
    /**
     * Track color per vehicle id, taken from the first track point. It is assigned the first time
     * that id is redrawn and kept afterwards, so a vehicle keeps one color across redraws.
     */
    private var mapTrackColor: MutableMap<Long, Int> = mutableMapOf()
    /**
     * Current palette color; redraw moves it to the next palette entry before each non-empty draw.
     */
    private var color = 0
    /**
     * Geofence point lists shared with the caller through setLists; clearGeofence removes a
     * deleted polygon's list from here.
     */
    private var pointsList: ArrayList<ArrayList<LatLng>> = ArrayList()
    /**
     * Coordinates shared with the caller through setLists; clearGeofence removes a deleted
     * polygon's vertices from here.
     */
    private var allCoordinate: MutableCollection<Coordinate> = CopyOnWriteArrayList()
    private var tempMarker: Marker? = null
    private var listEvent: ArrayList<beltenix.omnicomm.system.report.map.Marker> = ArrayList()
    private var coordinateListener: DeleteCoordinateForZoom? = null
    /**
     * Label markers created by drawTitleMarker, keyed by geofence id so clearGeofence can remove
     * them.
     */
    private var mapIdTitleMarker: MutableMap<Int, Marker> = mutableMapOf()
    /**
     * Polygons created by drawLineGeofence, keyed by geofence id. drawGeofence checks this map to
     * skip ids that are already drawn.
     */
    private var mapIdPolygone: MutableMap<Int, Polygon> = mutableMapOf()
    /**
     * Eleven colors, so a valid index runs from 0 to 10.
     */
    private var colorArrayList: Array<Int> = arrayOf(
        Color.BLUE,  Color.RED, Color.CYAN,
        Color.DKGRAY, Color.MAGENTA, Color.YELLOW,
        Color.GREEN,  Color.BLACK,
        Color.rgb(255, 128, 0),   // orange
        Color.rgb(75, 0, 130),    // indigo
        Color.rgb(205, 92, 92)    // indianRed
    )
    init {
        // The starting color comes from the application-wide index, which must already be between
        // 0 and 10.
        color = colorArrayList[OmnicommApplication.colorIndex]
    }
    /**
     * Minimum spacing in meters used to filter direction arrows. It stays 1.0 until redraw sets it
     * to four times the arrow icon's size converted to meters.
     */
    private var radius = 1.0

    /**
     * Removes every geofence whose id is in allIdlist but not in newIdList. For example, allIdlist
     * [1, 2, 3] and newIdList [2] delete 1 and 3. Ids found only in newIdList are ignored here,
     * and ids with no drawn polygon or label are skipped.
     */
    fun clearGeofence(newIdList: ArrayList<Int>,
                      allIdlist: ArrayList<Int>, ) {
        val deleteGeoIdList = mutableListOf<Int>()
        for (i in allIdlist) {
            if (newIdList.contains(i)) {
                continue
            } else {
                deleteGeoIdList.add(i)
            }
        }

        for (idDeleteGeofence in deleteGeoIdList) {
            if (mapIdPolygone.containsKey(idDeleteGeofence)) {
                val polygone: Polygon? = mapIdPolygone[idDeleteGeofence]
                val points: MutableList<LatLng>? = polygone?.points
                if (points != null) {
                    for (latLng in points) {
                        if(latLng!=null){
                            // Each vertex is turned back into a Coordinate. Removal succeeds only
                            // if allCoordinate holds an entry equal to that converted value.
                            val coordinate = convertLatLngToCoordinate(latLng)
                            if (allCoordinate.isNotEmpty()){
                                allCoordinate.remove(coordinate)
                            }
                        }
                    }
                    if (pointsList.isNotEmpty()){
                        // Lists compare element by element, so this removes the stored list whose
                        // points match the polygon's points.
                        pointsList.remove(points)
                    }
                    // The listener is called once for each deleted polygon and receives the lists
                    // after that polygon's points are removed.
                    coordinateListener?.getCoordinate(allCoordinate, pointsList)
                }

              // The polygon is removed from the map first and then dropped from the registry, so
              // the id can be drawn again later.
              mapIdPolygone[idDeleteGeofence]?.remove()
              mapIdPolygone.remove(idDeleteGeofence)
            }
            if (mapIdTitleMarker.containsKey(idDeleteGeofence)) {
                mapIdTitleMarker[idDeleteGeofence]?.remove()
                mapIdTitleMarker.remove(idDeleteGeofence)
            }
        }
    }

    fun deleteCoordinateForZoomListener(coordinateListener: DeleteCoordinateForZoom) {
        this.coordinateListener = coordinateListener
    }

    fun setLists(allCoordinate: MutableCollection<Coordinate>, pointsList: ArrayList<ArrayList<LatLng>>) {
        this.allCoordinate = allCoordinate
        this.pointsList = pointsList
    }

    /**
     * Rebuilds the global car groups from scratch, then draws one marker per ungrouped car and one
     * group marker per group.
     */
    override fun drawCarMarker(markerCarList: Collection<Track>) {
        val size = 2

        OmnicommApplication.allGroupCars.clear()
        OmnicommApplication.currentGroupCars.clear()
        val drawable = ResourcesCompat.getDrawable(
            OmnicommApplication.applicationContext.resources,
            R.drawable.icon_blue_32,
            null
        )

        // Grouping radius in meters from the icon width. For example, a 32 px icon with
        // meterInPixel 0.5 gives 32 * 2 * 0.5 / 2.5 = 12.8 m.
        val pixelRadius = ((drawable!!.intrinsicWidth * size) * meterInPixel) / 2.5
        // Working copy that shrinks as cars are taken into groups; the caller's collection is left
        // unchanged.
        val markerList = CopyOnWriteArrayList<Track>()
        markerList.addAll(markerCarList)
        val mapCar = HashMap<String, Track>()
        var shouldContinue = true
        var position = 0
        // Cars closer than pixelRadius to the car at position are merged into one group
        while (shouldContinue) {
            val carList = CopyOnWriteArrayList<Track>()
            for (i in markerList.indices) {
                // Only cars after the anchor are compared. Earlier cars have already been tested
                // as anchors and stayed ungrouped.
                if (i >position) {
                    val distance = getDistanceMeters(CoordinateToLatLngFactory.get(markerList.elementAt(position).marker.coordinate),
                        CoordinateToLatLngFactory.get(markerList.elementAt(i).marker.coordinate))
                    if (distance < pixelRadius) {
                        carList.add(markerList.elementAt(i))
                    }
                }

            }
            val onRemove = if (carList.isNotEmpty()) {
                carList.add(markerList.elementAt(position))
                OmnicommApplication.allGroupCars.add(carList)
                // The key is the new group count, which equals the group's index in allGroupCars
                // plus one. The group marker carries this key as its tag, so a tap can find the
                // group.
                mapCar[OmnicommApplication.allGroupCars.size.toString()] = markerList.elementAt(position)
                // The anchor and its members leave the list. The next car then shifts into the
                // same position, so position is not advanced after a removal.
                markerList.remove(markerList.elementAt(position))
                for (event in carList) {
                    if (markerList.contains(event)) {
                        markerList.remove(event)
                    }
                }
                true
            } else false
            // The loop stops once the anchor is the last remaining car. An empty or single-car
            // list runs one pass and ends.
            shouldContinue = position < markerList.size - 1
            if (onRemove) continue
            else position += 1
        }
        for (event in markerList) {
            val marker = event.component1()
            val location = CoordinateToLatLngFactory.get(marker.coordinate)
            // Each car uses the icon id stored in preferences for that car id.
            val iconCarId = preferencesRepository.getCarIconId(marker.id.toLong())
            runBlocking(Dispatchers.Main) {
                drawCar(location, map, marker, iconCarId)
            }
        }
        for (car in mapCar) {
            val route = CoordinateToLatLngFactory.get(car.value.marker.coordinate)
            runBlocking(Dispatchers.Main) {
                // The group marker sits at the anchor car's position, not at the centre of the
                // group.
                val marker = map?.addMarker(getCarMarkerGroup(route))?.apply {
                    tag = car.key
                    title = "car group"
                }
            }
        }
    }

    /**
     * With displayDefault set, only the default view is shown and nothing is drawn. Otherwise
     * events are drawn first and the track second. Any exception is logged and swallowed, so items
     * added before the failure stay on the map.
     */
    override fun redraw(
        tracks: Collection<Track>,
        events: Collection<Event>,
        selfLocation: GeoPoint?,
        selfPositionMarker: org.osmdroid.views.overlay.Marker?,
        displayDefault: Boolean
    ) {
        try {
            if (displayDefault) {
                runBlocking(Dispatchers.Main) {
                    mapWrapper.displayDefault()
                }
                return
            }
            if (tracks.isEmpty()) {
                return
            }
            // The palette index cycles. At index 10 it wraps to 0, and otherwise it goes up by
            // one.
            if (OmnicommApplication.colorIndex >= colorArrayList.size - 1){
                OmnicommApplication.colorIndex = 0
            } else
                OmnicommApplication.colorIndex += 1
            color = colorArrayList[OmnicommApplication.colorIndex]

            // The color is recorded only for an id not seen before, so later redraws of the same
            // vehicle reuse its first color.
            if (tracks.isNotEmpty() && mapTrackColor.containsKey(tracks.elementAt(0).marker.id.toLong()).not()){
                mapTrackColor[tracks.elementAt(0).marker.id.toLong()] = color
            }
            tempMarker = null
            // Gets the arrow icon's pixel size from getRadiusPx; the map projection below converts
            // it to meters.
            val pixel = getRadiusPx(context, R.drawable.arrow)
            runBlocking(Dispatchers.Main) {
                val projection = map?.projection
                var r = 1.0

                // Without a map or projection, r stays at 1.0 and the arrow spacing becomes 4 m.
                if (map != null && projection != null) {
                    r = getRadiusMeters(pixel, projection)
                }
                radius = 4 * r
            }
            drawEvents(events)
            drawTrack(tracks)
        } catch (e: Exception) {
            Log.d("qqqq", e.toString())
        }
    }

    /**
     * With isClear true, an id that is already drawn is skipped. With isClear false, the polygon
     * and label are drawn again, and their registry entries point to the new objects.
     */
    fun drawGeofence(geofence: ArrayList<LatLng>, color:String, title:String, id: Int, isClear:Boolean = true) {
        if (isClear) if (mapIdPolygone.containsKey(id)) return
        // A color string Color.parseColor cannot read falls back to green instead of failing.
        val lineColor = try {
            Color.parseColor(color)
        } catch (iae: IllegalArgumentException) {
            Color.GREEN
        }
        drawLineGeofence(geofence, lineColor, id)
        val geofenceCoordinate = arrayListOf<Coordinate>()
        for (latLng in geofence) {
            geofenceCoordinate.add(convertLatLngToCoordinate(latLng))
        }
        // The label goes at the arithmetic mean of the vertices. For example, (0,0), (0,2) and
        // (2,0) give (0.667, 0.667).
        var latitude = 0.0
        var longitude = 0.0
        for (i in geofenceCoordinate.indices){
            latitude += geofenceCoordinate[i].latitude.toDouble()
            longitude += geofenceCoordinate[i].longitude.toDouble()
        }
        val centerGeofence = LatLng((latitude / geofenceCoordinate.size.toDouble()), (longitude / geofenceCoordinate.size.toDouble()))
        val coordinate = convertLatLngToCoordinate(centerGeofence)
        drawTitleMarker(coordinate, title, id)
    }

    private fun convertLatLngToCoordinate(latLng: LatLng)=Coordinate(Latitude(latLng.latitude), Longitude(latLng.longitude))

    private fun drawTitleMarker(centerGeofence: Coordinate, title: String, id:Int) {
        val textView = TextView(context)
        textView.text = title
        textView.textSize = 12f
        val paint = textView.paint
        val boundsText = Rect()
        // Measures the drawn text so the bitmap below fits it exactly.
        paint.getTextBounds(title, 0, textView.length(), boundsText)
        paint.textAlign = Paint.Align.CENTER

        val bitmapConfig = Bitmap.Config.ARGB_8888
        // Bitmap size is the text bounds plus 2 px of padding on each side.
        val bitmapText = Bitmap.createBitmap(boundsText.width() + 2 * 2, boundsText.height() + 2 * 2, bitmapConfig)
        val canvas = Canvas(bitmapText)
        paint.color = Color.BLACK
        // The text is centred horizontally, and its baseline is placed so the lowest glyph pixel
        // sits 2 px above the bitmap's bottom edge.
        canvas.drawText(title, canvas.width / 2f, canvas.height - 2f - boundsText.bottom, paint)
        val markerOptions = MarkerOptions()
            .position(CoordinateToLatLngFactory.get(centerGeofence))
            .icon(BitmapDescriptorFactory.fromBitmap(bitmapText))
        runBlocking(Dispatchers.Main) {
            val marker = map?.addMarker(markerOptions)
            marker?.showInfoWindow()
            // Only a marker that was actually created is registered, so a null map leaves no entry
            // for clearGeofence to find.
            marker?.let { mapIdTitleMarker[id] = it }
        }
    }

    fun drawLineGeofence(coordinates: List<LatLng>, color: Int, id:Int) {
        // The fill uses the stroke's RGB at alpha 40 of 255. For example, red becomes argb(40,
        // 255, 0, 0).
        val fillColor = Color.argb(40, Color.red(color), Color.green(color), Color.blue(color))
       val polygonOption =  PolygonOptions()
            .addAll(coordinates)
            .strokeWidth(5f)
            .fillColor(fillColor)
            .strokeColor(color)
            .geodesic(true)
        runBlocking(Dispatchers.Main) {
            val polygon = map?.addPolygon(polygonOption)
            polygon?.let {
                mapIdPolygone[id] = it
            }
        }
    }

    /**
     * Spherical law of cosines: the central angle between the points is converted to degrees and
     * scaled by 60 and the constant below. The result is compared against meter radii by both
     * grouping loops. If an exception occurs, 0.0 is returned.
     */
    fun getDistanceMeters(pt1: LatLng, pt2: LatLng): Double {
        var distance = 0.0
        try {
            val theta = pt1.longitude - pt2.longitude
            var dist = sin(Math.toRadians(pt1.latitude)) * sin(Math.toRadians(pt2.latitude)) +
                    cos(Math.toRadians(pt1.latitude)) * cos(Math.toRadians(pt2.latitude)) * cos(Math.toRadians(theta))
            // The cosine is kept within [-1, 1] so rounding at identical points cannot give NaN.
            dist = acos(dist.coerceIn(-1.0, 1.0))
            dist = Math.toDegrees(dist)
            distance = dist * 60 * 1853.1596

        } catch (e: Exception) {
            Log.e("Error getDistance", e.message?:"")
        }
        return abs(distance)
    }

    fun setMeterInPixel (meterInPixel:Double){
        this.meterInPixel=meterInPixel
    }

    /**
     * Works like drawCarMarker's grouping, with one difference: only events with raster icons can
     * join a group as members, while the anchor may have any icon type.
     */
    private fun drawEvents(events: Collection<Event>) {
        val size:Int = 2

        OmnicommApplication.allGroupEvent.clear()
        OmnicommApplication.currentGroupEvent.clear()
        val drawable = ResourcesCompat.getDrawable(
            OmnicommApplication.applicationContext.resources,
            R.drawable.track_parking_icon,
            null
        )
        val pixelRadius = ((drawable!!.intrinsicWidth * size) * meterInPixel) / 2.5
        val eventList = CopyOnWriteArrayList<Event>()
        eventList.addAll(events)

        for (event in eventList) {
            listEvent.add(event.marker)
        }
        val mapEvents = HashMap<String, Event>()
        var shouldContinue = true
        var position = 0
        // Raster events closer than pixelRadius to the event at position are merged into one group
        while (shouldContinue) {
            val eventGroupList = CopyOnWriteArrayList<Event>()
            for (i in eventList.indices) {
                if (i >position) {
                    val distance = getDistanceMeters(CoordinateToLatLngFactory.get(eventList.elementAt(position).marker.coordinate),
                        CoordinateToLatLngFactory.get(eventList.elementAt(i).marker.coordinate))

                    // Events with other icon types are never pulled into a group, so they are
                    // drawn individually below.
                    if (distance < pixelRadius && eventList.elementAt(i).icon.type == Icon.Type.Raster) {
                        eventGroupList.add(eventList.elementAt(i))
                    }
                }

            }
            val onRemove = if (eventGroupList.isNotEmpty()) {
                eventGroupList.add(eventList.elementAt(position))
                OmnicommApplication.allGroupEvent.add(eventGroupList)
                mapEvents[OmnicommApplication.allGroupEvent.size.toString()] = eventList.elementAt(position)
                eventList.remove(eventList.elementAt(position))
                for (event in eventGroupList) {
                    if (eventList.contains(event)) {
                        eventList.remove(event)
                    }
                }
                true
            } else false
            shouldContinue = position < eventList.size - 1
            if (onRemove) continue
            else position += 1
        }
        tempMarker = null
        for (event in eventList) {
            val (marker, _, icon) = event
            val iconId = icon.resId
            // Events whose icon resource id is 0 are not drawn at all.
            if (iconId != 0) {
                val markerOptions = MarkerOptions()
                    .position(CoordinateToLatLngFactory.get(marker.coordinate))
                    .icon(fromResource(iconId))
                    .anchor(0.5f, 0.5f)
                runBlocking(Dispatchers.Main) {
                    val mark = map?.addMarker(markerOptions)?.apply {
                        tag = marker
                    }
                    // Only individually drawn events go into markersMap. Grouped events cannot be
                    // selected through selectMarker.
                    mark?.let { markersMap[marker.id] = it }
                }
            }
        }
        for (event in mapEvents) {
            val markerOptions = MarkerOptions()
                .position(CoordinateToLatLngFactory.get(event.value.marker.coordinate))
                .icon(fromResource(R.drawable.group_events_ex1))
                .anchor(0.5f, 0.5f)
                .zIndex(1f)
            runBlocking(Dispatchers.Main) {
                val mark = map?.addMarker(markerOptions)?.apply {
                    tag = event.key
                    title = "event group"
                }
            }
        }
    }

    private fun drawTrack(tracks: Collection<Track>) {
        // Each track point becomes one vertex of the polyline, in collection order.
        val latLngs = tracks.map { CoordinateToLatLngFactory.get(it.marker.coordinate) }
        // The color is keyed on the first point's vehicle id. A vehicle already in mapTrackColor
        // keeps its color; otherwise the current palette color is used.
        if (mapTrackColor.containsKey(tracks.elementAt(0).marker.id.toLong())) {
            drawLines(latLngs, mapTrackColor.getValue(tracks.elementAt(0).marker.id.toLong()))
        }else{
            drawLines(latLngs, color)
        }
        // Collecting into a set drops duplicate coordinate/rotation/tag entries before the arrow
        // filter runs.
        val coordinates = tracks.map { TrackToCoordinateRotationTag.get(it) }.toMutableSet()
        // ArrowFilter is given isDistanceLessThanRadius, which compares two coordinates against
        // the current radius.
        val filteredCoordinates = ArrowFilter(::isDistanceLessThanRadius).get(coordinates)
        drawArrows(filteredCoordinates)
    }

    private fun drawArrows(coordinates: MutableCollection<CoordinateRotationTag>) {
        // A collection of fewer than two entries gets no arrows. Otherwise the last entry, in the
        // collection's iteration order, is dropped and an arrow is drawn at every other entry.
        if (coordinates.size < 2) return
        coordinates.remove(coordinates.last())
        for (coordinate in coordinates) {
            addArrow(coordinate)
        }
    }

    private fun addArrow(coordinate: CoordinateRotationTag) {
        runBlocking(Dispatchers.Main) {
            // Each arrow marker carries the CoordinateRotationTag's tag, so a tapped arrow can be
            // traced back to its data.
            val marker = map?.addMarker(getArrowMarker(coordinate.coordinate, coordinate.rotation))?.apply {
                tag = coordinate.tag
            }
        }
    }

    private fun drawCar(latLng: LatLng, map: GoogleMap?, marker: beltenix.omnicomm.system.report.map.Marker, iconCarId: Int) {
        val speed = marker.speed
        val direction = marker.direction
        // A car with positive speed and a known direction gets a rotated composite icon; a stopped
        // car or one with no direction gets the plain icon.
        val mark: Marker? = if (speed!=null && speed.toDouble() > 0 && direction != null) {
            map?.addMarker(getCarMarker(latLng, direction.toFloat(), CarIconsFactory().getOrangeOrBlueIconCarByIconIdFromMonitoring(iconCarId, true)))
        } else {
            map?.addMarker(getCarMarker(latLng, CarIconsFactory().getOrangeOrBlueIconCarByIconIdFromMonitoring(iconCarId, false)))
        }
        // The domain marker is attached as the tag so a tap on the car can be resolved.
        mark?.tag = marker
    }

    private fun isDistanceLessThanRadius(coordinate: Coordinate, previousCoordinate: Coordinate): Boolean {
        return SphericalUtil.computeDistanceBetween(CoordinateToLatLngFactory.get(coordinate), CoordinateToLatLngFactory.get(previousCoordinate)) < radius
    }

    private fun trackToLatLngRotationTag(track: Track): LatLngRotateTag {
        return LatLngRotateTag(CoordinateToLatLngFactory.get(track.marker.coordinate), track.marker.direction?.toFloat()?:0f, track.marker)
    }

    /**
     * Measures a vertical screen distance from the top-left corner in ground meters. For example,
     * a 24 px radius compares the points at (0, 0) and (0, 24) on screen.
     */
    private fun getRadiusMeters(radius: Double, projection: Projection): Double {
        val p1 = Point(0, 0)
        val p2 = Point(0, radius.toInt())
        return SphericalUtil.computeDistanceBetween(projection.fromScreenLocation(p1), projection.fromScreenLocation(p2))
    }

    private fun drawLines(latLngs: List<LatLng>, color: Int) {
        // Geodesic segments follow great circles, and bevel joints cut off sharp corners where
        // segments meet.
        val lineOptions = PolylineOptions().addAll(latLngs).width(5f).color(color).geodesic(true).jointType(JointType.BEVEL)
        runBlocking(Dispatchers.Main) {
            map?.addPolyline(lineOptions)
        }

    }

    private fun getArrowMarker(position: Coordinate, rotation: Float) = MarkerOptions()
        .position(CoordinateToLatLngFactory.get(position))
        .rotation(rotation)
        .anchor(0.5f, 0.5f).flat(true)
        .icon(fromResource(R.drawable.arrow))
        .anchor(0.5f, 0.5f)

    private fun getCarMarker(position: LatLng, iconCarId: Int) = MarkerOptions()
        .position(position)
        .anchor(0.5f, 0.5f)
        .icon(fromResource(iconCarId))
        .zIndex(1f)

    internal fun getCarMarkerGroup(position: LatLng) = MarkerOptions()
        .position(position)
        .anchor(0.5f, 0.5f)
        .icon(fromResource(R.drawable.car_group))
        .zIndex(1f)

    /**
     * Draws the car and an arrow drawable, each at its intrinsic size, into one bitmap built by
     * RotateBitmap for the given rotation. flat(true) makes the marker lie flat against the map,
     * so it turns with the map's bearing.
     */
    private fun getCarMarker(position: LatLng, rotation: Float, iconCarId: Int): MarkerOptions {
        val carBitmap = ContextCompat.getDrawable(context, iconCarId)!!.apply {
            bounds = Rect(0, 0, intrinsicWidth, intrinsicHeight)
        }
        val arrowBitmap = ContextCompat.getDrawable(context, R.drawable.ic_marker_arrow_black)!!.apply {
            bounds = Rect(0, 0, intrinsicWidth, intrinsicHeight)
        }
        val rotateBitmap = RotateBitmap.create(carBitmap, arrowBitmap, rotation)
        return MarkerOptions()
            .position(position)
            .anchor(0.5f, 0.5f)
            .flat(true)
            .icon(BitmapDescriptorFactory.fromBitmap(rotateBitmap))
            .zIndex(1f)
    }

    /**
     * The event marker whose z-index was last raised; the next selectMarker lowers it again.
     */
    private var lastSelectedMarker: Marker? = null

    /**
     * Only one event marker is raised at a time. The previous one drops to 0, and an id missing
     * from markersMap leaves nothing selected.
     */
    override fun selectMarker(marker: beltenix.omnicomm.system.report.map.Marker) {
        clearTempMarker()
        lastSelectedMarker?.zIndex = DESELECTED_Z_INDEX
        lastSelectedMarker = null
        markersMap[marker.id]?.let {
            lastSelectedMarker = it
            it.zIndex = SELECTED_Z_INDEX
        }
    }

    /**
     * Lowers only the given marker. lastSelectedMarker still holds its reference until the next
     * selectMarker call.
     */
    override fun deselectMarker(marker: beltenix.omnicomm.system.report.map.Marker) {
        clearTempMarker()
        markersMap[marker.id]?.let {
            it.zIndex = DESELECTED_Z_INDEX
        }
    }

    private fun drawTempMarker(marker: beltenix.omnicomm.system.report.map.Marker) {
        tempMarker = map?.addMarker(
            MarkerOptions()
                .position(LatLng(marker.coordinate.latitude.toDouble(), marker.coordinate.longitude.toDouble()))
                .icon(fromResource(R.drawable.icon_blue_31))
                .anchor(0.5f, 0.5f)
                .zIndex(2f)
        )
    }

    private fun clearTempMarker() {
        // The marker is removed from the map, but the field is not cleared; redraw and drawEvents
        // set it to null.
        tempMarker?.remove()
    }

    companion object {
        /**
         * Value 2 puts a selected event above car, group and event-group markers, which use 1.
         */
        private const val SELECTED_Z_INDEX = 2f
        private const val DESELECTED_Z_INDEX = 0f
    }
}
