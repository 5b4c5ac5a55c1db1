/*
 * Draws vehicle tracks, car and event markers and geofences on a Yandex MapKit map, and moves the
 * camera to a chosen marker. Cars or events that lie closer together than a radius derived from an
 * icon width and meterInPixel are merged into groups, stored in OmnicommApplication lists and
 * drawn as one group placemark whose tap opens the group's representative. mapMarkers links each
 * single Marker to its placemark, so selectMarker and deselectMarker can change its z-index, and
 * the marker field passes the chosen Marker to the camera callbacks. Geofences are kept per id, so
 * clearGeofence can remove them and update the collections handed in through setLists.
 */
package beltenix.omnicomm.fragment.track

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.location.Location
import android.util.Log
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.SphericalUtil
import com.yandex.mapkit.Animation
import com.yandex.mapkit.geometry.LinearRing
import com.yandex.mapkit.geometry.Point
import com.yandex.mapkit.geometry.Polygon
import com.yandex.mapkit.geometry.Polyline
import com.yandex.mapkit.geometry.geo.Projection
import com.yandex.mapkit.geometry.geo.Projections
import com.yandex.mapkit.geometry.geo.XYPoint
import com.yandex.mapkit.map.CameraPosition
import com.yandex.mapkit.map.IconStyle
import com.yandex.mapkit.map.Map
import com.yandex.mapkit.map.Map.CameraCallback
import com.yandex.mapkit.map.MapObject
import com.yandex.mapkit.map.MapObjectTapListener
import com.yandex.mapkit.map.PlacemarkMapObject
import com.yandex.mapkit.map.PolygonMapObject
import com.yandex.runtime.image.ImageProvider

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

import beltenix.omnicomm.tag
import beltenix.omnicomm.activity.application.ApplicationActivity
import beltenix.omnicomm.domain.PreferencesRepository
import beltenix.omnicomm.fragment.ApplicationFragment
import beltenix.omnicomm.fragment.RotateBitmap
import beltenix.omnicomm.fragment.map.google.CoordinateToLatLngFactory
import beltenix.omnicomm.fragment.map.google.MoveCoordinateByPoint
import beltenix.omnicomm.fragment.map.google.MoveCoordinateParam
import beltenix.omnicomm.fragment.map.settings.Icon
import beltenix.omnicomm.fragment.map.yandex.YandexMapWrapper
import beltenix.omnicomm.fragment.monitoring.icon.factory.CarIconsFactory
import beltenix.omnicomm.system.application.OmnicommApplication
import beltenix.omnicomm.system.report.events.Event
import beltenix.omnicomm.system.report.map.Coordinate
import beltenix.omnicomm.system.report.map.Latitude
import beltenix.omnicomm.system.report.map.Longitude
import beltenix.omnicomm.system.report.map.Marker
import beltenix.omnicomm.system.report.track.Track
import beltenix.omnicomm.view.measureAndGetHeight
import beltenix.omnicomm.view.map.marker.detail.MarkerDetailView

import org.osmdroid.util.GeoPoint

import ru.cydelio.omnicomm.R

import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.CopyOnWriteArrayList

import kotlin.math.abs
import kotlin.math.acos
import kotlin.math.cos
import kotlin.math.sin

/**
 * preferencesRepository supplies the per-car icon id used when a single car placemark is drawn.
 */
class YandexTrackWrapper(
    internal val fragment: ApplicationFragment,
    val wrapper: YandexMapWrapper,
    private val preferencesRepository: PreferencesRepository
) : TrackWrapper() {
    companion object {
        /**
         * The selected placemark gets the higher z-index so it is drawn above the others, and it
         * drops back to 0 when deselected.
         */
        private const val DESELECTED_Z_INDEX = 0f
        private const val SELECTED_Z_INDEX = 2f
    }

    /**
     * Maps single car and event Markers to their placemarks. Group placemarks are not stored here,
     * so selectMarker finds no placemark for a group.
     */
    internal val mapMarkers = HashMap<Marker, PlacemarkMapObject>()
    internal val context = fragment.context
    /**
     * Holds the placemark currently raised by selectMarker. Every redraw of cars or events resets
     * it, because the placemark it pointed at may have been replaced.
     */
    private var lastSelectedMarker: PlacemarkMapObject? = null
    /**
     * Holds the Marker from the last onAddressFound. moveToMarkerCallback reads it with !!, so a
     * camera move must not finish before onAddressFound has set it.
     */
    internal var marker: Marker? = null

    internal val map = wrapper.map

    /**
     * Holds the placemark from drawTempMarker. clearTempMarker removes it from the map, and each
     * redraw forgets it.
     */
    private var tempMarker: PlacemarkMapObject? = null
    /**
     * Holds the group placemarks of the last drawCarMarker call, so the next call can remove them
     * before it draws new ones.
     */
    private val groupCarMarkers = ArrayList<PlacemarkMapObject>()
    /**
     * The arrow-spacing distance used by isDistanceLessThanRadius. It starts at 1.0 and is
     * recomputed by redraw and redrawTrackAfterZooming. It is separate from the local grouping
     * radius in drawCarMarker and drawEvents.
     */
    private var radius: Double = 1.0

    /**
     * Keyed by the marker id of a track's first point. A vehicle keeps the colour it first
     * received, even though color moves on with every redraw.
     */
    private val mapTrackColor = mutableMapOf<Long, Int>()
    /**
     * Eleven colours. OmnicommApplication.colorIndex walks through them and wraps back to 0 after
     * the last one.
     */
    private val colorArrayList: Array<Int> = arrayOf(
        Color.BLUE, Color.RED, Color.CYAN, Color.DKGRAY, Color.MAGENTA, Color.YELLOW,
        Color.GREEN, Color.BLACK, Color.rgb(255, 128, 0), Color.rgb(75, 0, 130),
        Color.rgb(205, 92, 92)
    )

    /**
     * Starts from the shared index, so a new wrapper continues the colour sequence instead of
     * restarting it.
     */
    private var color = colorArrayList[OmnicommApplication.colorIndex]

    /**
     * Stays 0.0 until setMeterInPixel is called. At 0 the grouping radius is 0, and no distance is
     * below it, so nothing is grouped.
     */
    private var meterInPixel: Double = 0.0

    /**
     * Holds the geofence title placemark for each geofence id.
     */
    private var mapIdTitleMarker: MutableMap<Int, PlacemarkMapObject> = mutableMapOf()

    /**
     * Holds the geofence polygon for each geofence id.
     */
    private var mapIdPolygone: MutableMap<Int, PolygonMapObject> = mutableMapOf()

    /**
     * Holds the vertices each geofence was drawn with. clearGeofence uses them to take the same
     * points out of allCoordinate and pointsList.
     */
    private var mapIdLatLng: MutableMap<Int, List<LatLng>> = mutableMapOf()

    /**
     * Set through deleteCoordinateForZoomListener. clearGeofence calls it with the reduced shared
     * collections.
     */
    private var coordinateListener: DeleteCoordinateForZoom? = null

    // a tapped car or event: the camera moves to it and its card shows (MoveToMarkerDetailCallback)
    internal val eventTapListener: MapObjectTapListener = EventTapListener(this)

    internal val carTapListener: MapObjectTapListener = YandexTrackWrapperCarTapListener(this)

    /**
     * Clears the shared group lists, groups cars that lie within the icon-based radius of each
     * other, then redraws singles and groups. Old placemarks of every car in markerCarList, and
     * the old group placemarks, are removed first, so repeated calls do not stack icons.
     */
    override fun drawCarMarker(markerCarList: Collection<Track>) {
        OmnicommApplication.allGroupCars.clear()
        OmnicommApplication.currentGroupCars.clear()
        val drawable = ResourcesCompat.getDrawable(
            OmnicommApplication.applicationContext.resources,
            R.drawable.icon_blue_32, null
        )!!
        // Example: an icon 32 px wide with meterInPixel 10 gives 32 * 2 * 10 / 2.5 = 256 m. This
        // local value shadows the radius field.
        val radius = drawable.intrinsicWidth.times(2.toDouble()) * meterInPixel / 2.5

        // A working copy that shrinks as cars are moved into groups. What remains afterwards is
        // drawn as single cars.
        val marker = CopyOnWriteArrayList<Track>()
        marker.addAll(markerCarList)
        // Keys are the group's 1-based position in allGroupCars as a string, so "1" matches
        // allGroupCars[0]. Values are the car each group was built around.
        val groupsMarker: HashMap<String, Track?> = hashMapOf()

        if (!marker.isEmpty()) {
            val notGroupCar = true
            var i = 0
            // The loop stops only through the break below. notGroupCar never changes.
            while (notGroupCar) {
                var isGroup = false
                val add = CopyOnWriteArrayList<Track>()
                // Collects every later car closer to marker[i] than radius. Earlier cars were
                // already checked against their own reference.
                marker.forEachIndexed { index, _ ->
                    if (index > i) {
                        val distance = getDistanceMeters(
                            CoordinateToLatLngFactory.get(marker[i].marker.coordinate),
                            CoordinateToLatLngFactory.get(marker[index].marker.coordinate)
                        )
                        if (distance < radius) {
                            isGroup = true
                            add.add(marker[index])
                        }
                    }
                }
                // Example: with A, B and C, where only A–B is under the radius, i = 0 yields group
                // [B, A]. Both are removed, leaving [C], and since 0 >= 0 the loop breaks.
                if (add.isNotEmpty()) {
                    add.add(marker[i])
                    OmnicommApplication.allGroupCars.add(add)
                    groupsMarker[OmnicommApplication.allGroupCars.size.toString()] = marker[i]
                    // After a group is removed, index i holds a new car, which is why i does not
                    // advance in that case.
                    marker.remove(marker[i])
                    add.forEach {
                        if (marker.contains(it)) {
                            marker.remove((it))
                        }
                    }
                }
                // i advances only when no group was found. Once i reaches the last index, or the
                // list is empty so size - 1 is -1, the loop ends.
                if (i < marker.size - 1 && !isGroup) {
                    i++
                } else if (i >= marker.size - 1) {
                    break
                }
            }

            if (context != null) {
                lastSelectedMarker = null
                // Removes the previous placemarks of every input car, grouped or not, before the
                // singles are redrawn.
                runBlocking(Dispatchers.Main) {
                    // drop the placemarks left from a previous drawing of these cars
                    markerCarList.forEach { car ->
                        mapMarkers.remove(car.marker)?.let { old -> map?.map?.mapObjects?.remove(old) }
                    }
                }
                map?.let { map ->
                    marker.forEach { groupCar ->
                        val latLng = CoordinateToLatLngFactory.get(groupCar.marker.coordinate)
                        drawCar(
                            latLng, map.map, groupCar.marker,
                            preferencesRepository.getCarIconId(groupCar.marker.id.toLong())
                        )
                    }
                }
            }

            if (context != null) {
                lastSelectedMarker = null
                runBlocking(Dispatchers.Main) {
                    // isValid is checked so that an object already removed from the map, for
                    // example by a full clear, is not removed again.
                    groupCarMarkers.forEach { old -> if (old.isValid) map?.map?.mapObjects?.remove(old) }
                    groupCarMarkers.clear()
                    groupsMarker.values.forEach { track ->
                        track?.let { mapMarkers.remove(it.marker)?.let { old -> map?.map?.mapObjects?.remove(old) } }
                    }
                }
                map?.let { mapView ->
                    groupsMarker.forEach { (key, track) ->
                        track?.let {
                            val point = Point(
                                track.marker.coordinate.latitude.toDouble(),
                                track.marker.coordinate.longitude.toDouble()
                            )
                            // All groups use the same car_group image. Which cars a group holds is
                            // found through the key in userData.
                            val markerDrawable = ImageProvider.fromResource(mapView.context, R.drawable.car_group)
                            runBlocking(Dispatchers.Main) {
                                mapView.map?.let { map ->
                                    val placemarkMapObject = map.mapObjects.addPlacemark(point, markerDrawable)
                                    // The anchor at (0.5, 1.0) puts the bottom centre of the icon
                                    // on the point, and the scale enlarges it slightly.
                                    placemarkMapObject.setIcon(markerDrawable,
                                        IconStyle().setAnchor(PointF(0.5f, 1.0f))
                                            .setScale(1.1f))
                                    placemarkMapObject.zIndex = DESELECTED_Z_INDEX
                                    placemarkMapObject.opacity = 1.0f
                                    groupCarMarkers.add(placemarkMapObject)
                                    // The group key links this placemark to its list in
                                    // OmnicommApplication.allGroupCars.
                                    placemarkMapObject.userData = key
                                    // A tap zooms to the representative car and returns true,
                                    // which marks the tap as handled.
                                    placemarkMapObject.addTapListener { _, _ ->
                                        moveToSelectGroupMarkerCar(track)
                                        true
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Draws one vehicle's track, arrows and events, giving the vehicle a colour on its first
     * appearance. selfLocation and selfPositionMarker are not used here.
     */
    override fun redraw(
        tracks: Collection<Track>,
        events: Collection<Event>,
        selfLocation: GeoPoint?,
        selfPositionMarker: org.osmdroid.views.overlay.Marker?,
        displayDefault: Boolean
    ) {
        context?.let {
            tempMarker = null
            // displayDefault clears every map object: tracks, markers and geofences. No colour is
            // consumed in this case.
            if (displayDefault) {
                runBlocking(Dispatchers.Main) {
                    map?.map?.mapObjects?.clear()
                }
                return
            }

            // An empty track returns before the colour index moves, so only drawn tracks advance
            // the colour sequence.
            if (tracks.isEmpty())
                return

            // Example: index 10, the last of the eleven colours, wraps to 0, and index 3 becomes
            // 4.
            if (OmnicommApplication.colorIndex >= colorArrayList.size - 1) {
                OmnicommApplication.colorIndex = 0
            } else OmnicommApplication.colorIndex = OmnicommApplication.colorIndex + 1
            color = colorArrayList[OmnicommApplication.colorIndex]

            // Only the first colour for a vehicle is stored. Later redraws of the same id keep it,
            // even though color has moved on.
            if (!mapTrackColor.containsKey(tracks.elementAt(0).marker.id.toLong()))
                mapTrackColor[tracks.elementAt(0).marker.id.toLong()] = color

            // The arrow icon's pixel size is turned into metres at the map's maximum zoom and
            // divided by 100. Example: 500 m gives a 5 m radius for arrow spacing.
            val radiusPx = getRadiusPx(context, R.drawable.arrow)

            runBlocking(Dispatchers.Main) {
                val projection = Projections.createWgs84Mercator()
                map?.map?.let { yandexMap ->
                    val radiusMeters =
                        getRadiusMeters(radiusPx, projection, yandexMap.maxZoom.toInt())
                    radius = radiusMeters / 100
                }
            }

            // Events are drawn before the track polyline and arrows.
            drawEvents(events)
            drawTrack(tracks)
        }
    }

    /**
     * Like redraw, but uses the given zoom for the arrow radius. It does not clear the map, does
     * not advance colours, and draws events even when tracks is empty.
     */
    fun redrawTrackAfterZooming(tracks: Collection<Track>, events: Collection<Event>, zoom: Int) {
        context?.let {
            tempMarker = null
            val radiusPx = getRadiusPx(context, R.drawable.arrow)
            val projection = Projections.createWgs84Mercator()
            val radiusMeters =
                getRadiusMeters(radiusPx, projection, zoom)
            radius = radiusMeters / 100
            drawEvents(events)
            if (!tracks.isEmpty()) {
                drawTrack(tracks)
            }
        }
    }

    /**
     * Opens a group's representative event at maximum zoom. An empty, non-null address is first
     * filled by the async geocoder, and the camera moves in its callback. A null address skips
     * geocoding.
     */
    internal fun moveToSelectGroupMarkerEvent(event: Event) {
        context?.let {
            val address = event.marker.address
            if (address != null && address.isEmpty()) {
                GeocoderWrapper(context).getAddressesAsync(event.marker.coordinate) {
                    event.marker.address = it
                    onAddressFound(event.marker, map!!.map!!.maxZoom.toFloat())
                }
            } else onAddressFound(event.marker, map!!.map!!.maxZoom.toFloat())
        }
    }

    /**
     * Opens a group's representative car at maximum zoom. An empty address is geocoded first, and
     * the move happens from the geocoder callback. map!! and map!!.map!! throw if the map is gone.
     */
    internal fun moveToSelectGroupMarkerCar(track: Track) {
        context?.let {
            val address = track.marker.address
            if (address != null && address.isEmpty()) {
                GeocoderWrapper(context).getAddressesAsync(track.marker.coordinate) {
                    track.marker.address = it
                    onAddressFound(track.marker, map!!.map!!.maxZoom.toFloat())
                }
            } else onAddressFound(track.marker, map!!.map!!.maxZoom.toFloat())
        }
    }

    /**
     * Finds the central angle by the spherical law of cosines, in degrees, then multiplies it by
     * 60 and by the constant. Example: two points one degree of latitude apart on one meridian
     * give 60 * 1853.1596 = 111189.576.
     */
    fun getDistanceMeters(pt1: LatLng, pt2: LatLng): Double {
        val distance = try {
            val dLng = pt1.longitude - pt2.longitude
            Math.toDegrees(
                acos(
                    (sin(Math.toRadians(pt1.latitude)) * sin(Math.toRadians(pt2.latitude)) +
                        cos(Math.toRadians(pt1.latitude)) * cos(Math.toRadians(pt2.latitude)) *
                        cos(Math.toRadians(dLng))).coerceIn(-1.0, 1.0)
                )
            ) * 60.0 * 1853.1596
        } catch (e: Exception) {
            // Any exception yields a distance of 0.0, which counts as "within radius" for
            // grouping.
            Log.e("Error getDistance", e.message ?: "")
            0.0
        }
        return abs(distance)
    }

    /**
     * Must be called before drawCarMarker or redraw for grouping to happen, since both grouping
     * radii scale with this value.
     */
    public fun setMeterInPixel(meterInPixel: Double) {
        this.meterInPixel = meterInPixel
    }

    /**
     * Groups events the way drawCarMarker groups cars, using the parking icon's width, then draws
     * the remaining singles and one placemark per group. Unlike the car path, it removes no old
     * placemarks first.
     */
    private fun drawEvents(event: Collection<Event>) {
        OmnicommApplication.allGroupEvent.clear()
        OmnicommApplication.currentGroupEvent.clear()

        val drawable = ResourcesCompat.getDrawable(
            OmnicommApplication.applicationContext.resources,
            R.drawable.track_parking_icon, null
        )!!
        // Example: a 24 px icon with meterInPixel 5 gives 24 * 2 * 5 / 2.5 = 96 m.
        val radius = drawable.intrinsicWidth.times(2.toDouble()) * meterInPixel / 2.5
        val events = event.toMutableList()
        val groupsEvents: HashMap<String, Event?> = hashMapOf()

        if (events.isNotEmpty()) {
            val notGroupCar = true
            var i = 0
            while (notGroupCar) {
                var isGroup = false
                val add = CopyOnWriteArrayList<Event>()
                events.forEachIndexed { index, _ ->
                    if (index > i) {
                        val distance = getDistanceMeters(
                            CoordinateToLatLngFactory.get(events[i].marker.coordinate),
                            CoordinateToLatLngFactory.get(events[index].marker.coordinate)
                        )
                        // Only events with a Raster icon join a group. The reference event
                        // events[i] is not tested for icon type.
                        if (distance < radius && events[index].icon.type == Icon.Type.Raster) {
                            isGroup = true
                            add.add(events[index])
                        }
                    }
                }
                if (add.isNotEmpty()) {
                    add.add(events[i])
                    OmnicommApplication.allGroupEvent.add(add)
                    // The key is the 1-based position in allGroupEvent, matching the key stored in
                    // the group placemark's userData.
                    groupsEvents[OmnicommApplication.allGroupEvent.size.toString()] = events[i]
                    events.remove(events[i])
                    add.forEach {
                        if (events.contains(it)) {
                            events.remove((it))
                        }
                    }
                }
                if (i < events.size - 1 && !isGroup) {
                    i++
                } else if (i >= events.size - 1) {
                    break
                }
            }

            if (context != null) {
                lastSelectedMarker = null
                runBlocking(Dispatchers.Main) {
                    events.forEach {
                        val latLng = CoordinateToLatLngFactory.get(it.marker.coordinate)
                        map?.map?.let { map ->
                            val eventMarker = map.mapObjects.addPlacemark(
                                Point(latLng.latitude, latLng.longitude),
                                ImageProvider.fromResource(context, R.drawable.event_single_marker),
                                IconStyle(
                                    null, null,
                                    10f, true, null, null, null
                                )
                            )
                            // Single events share eventTapListener and carry their Marker in
                            // userData. That lets the listener find the event, and lets
                            // selectMarker reach the placemark through mapMarkers.
                            eventMarker.addTapListener(eventTapListener)
                            eventMarker.userData = it.marker
                            mapMarkers[it.marker] = eventMarker
                        }
                    }
                }
            }

            if (context != null) {
                lastSelectedMarker = null
                runBlocking(Dispatchers.Main) {
                    groupsEvents.forEach { (key, groupEvent) ->
                        groupEvent?.let {
                            // If the map has no context, no icon is made and the group placemark
                            // is skipped.
                            val markerDrawable = map?.context?.let {
                                ImageProvider.fromResource(
                                    it, R.drawable.event_single_marker
                                )
                            }
                            markerDrawable?.let { icon ->
                                val placemarkMapObject = map?.map?.mapObjects?.addPlacemark(Point(
                                    groupEvent.marker.coordinate.latitude.toDouble(),
                                    groupEvent.marker.coordinate.longitude.toDouble()
                                ), icon)
                                placemarkMapObject?.setIcon(icon,
                                    IconStyle().setAnchor(PointF(0.5f, 1.0f))
                                        .setScale(1.1f))
                                placemarkMapObject?.zIndex = DESELECTED_Z_INDEX
                                placemarkMapObject?.opacity = 1.0f
                                // userData holds the group key string, not a Marker, so taps on it
                                // go only through the lambda below.
                                placemarkMapObject?.userData = key
                                placemarkMapObject?.addTapListener { _, _ ->
                                    moveToSelectGroupMarkerEvent(groupEvent)
                                    true
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Adds one car placemark. A moving car gets its icon combined with a black arrow rotated to
     * its direction, and any other car gets the plain icon. Either way the placemark is registered
     * in mapMarkers with carTapListener.
     */
    private fun drawCar(latLng: LatLng, map: Map, marker: Marker, carIconId: Int) {
        context?.let {
            val drawable: Drawable
            val style = IconStyle(
                null, null,
                10f, true, null, null, null
            )
            val carMarker: PlacemarkMapObject
                // A car counts as moving only when its speed is known and above 0 and its
                // direction is known. A zero or missing speed falls to the plain icon even if a
                // direction exists.
                if (marker.speed != null && marker.speed!!.toDouble() > 0 && marker.direction != null) {
                    drawable = ContextCompat.getDrawable(
                        it,
                        CarIconsFactory().getOrangeOrBlueIconCarByIconIdFromMonitoring(carIconId, true)
                    )!!
                    // Bounds are set to the intrinsic size so the drawable can be painted into the
                    // bitmap that RotateBitmap.create builds.
                    drawable.bounds =
                        Rect(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                    val secondDrawable = ContextCompat.getDrawable(
                        it,
                        R.drawable.ic_marker_arrow_black
                    )!!
                    secondDrawable.bounds =
                        Rect(
                            0,
                            0,
                            secondDrawable.intrinsicWidth,
                            secondDrawable.intrinsicHeight
                        )
                    val bitmap = RotateBitmap.create(
                        drawable,
                        secondDrawable,
                        marker.direction!!.toFloat()
                    )
                    val icon = ImageProvider.fromBitmap(bitmap)
                    carMarker = runBlocking(Dispatchers.Main) {
                        map.mapObjects.addPlacemark(
                            Point(latLng.latitude, latLng.longitude),
                            icon,
                            style
                        )
                    }
                } else carMarker = runBlocking(Dispatchers.Main) {
                    // The false flag selects the icon variant used for cars that are not moving.
                    map.mapObjects.addPlacemark(
                        Point(latLng.latitude, latLng.longitude),
                        ImageProvider.fromResource(
                            it, CarIconsFactory().getOrangeOrBlueIconCarByIconIdFromMonitoring(
                                carIconId,
                                false
                            )
                        ),
                        style
                    )
                }
                // userData holds the Marker, so a tap handler can tell which car was hit.
                // mapMarkers is overwritten if the same Marker is drawn again.
                runBlocking(Dispatchers.Main) {
                    carMarker.addTapListener(carTapListener)
                    carMarker.userData = marker
                    mapMarkers[marker] = carMarker
                }
        }
    }

    /**
     * Stores the marker, then smoothly moves the camera to it over 0.4 s, keeping the current
     * azimuth with tilt 0. Zoom defaults to the wrapper's current zoom.
     */
    public fun onAddressFound(marker: Marker, zoom: Float = wrapper.currentZoom) {
        this.marker = marker
        fragment.context?.let {
            // On tablets the camera is moved a second time (moveToMarkerCallback) before the
            // detail step. On phones the detail callback runs directly after this move.
            val callback = if (ApplicationActivity.isTablet(it.resources))
                moveToMarkerCallback
            else moveToMarkerDetailCallback

            if (context != null) {
                val azimuth = wrapper.getCurrentAzimuthOnMap()
                map?.map?.move(
                    CameraPosition(
                        Point(marker.coordinate.latitude.toDouble(), marker.coordinate.longitude.toDouble()),
                        zoom, azimuth, 0f
                    ),
                    Animation(Animation.Type.SMOOTH, 0.4f),
                    callback
                )
            }
        }
    }

    /**
     * Shifts a coordinate by a screen offset based on the detail view's height. Example: a height
     * of 400 px gives an offset of (0, -200 - 32) = (0, -232). fragment.view!! throws if the
     * fragment has no view.
     */
    private fun getMovedCoordinate(origin: Coordinate): Coordinate {
        val height = fragment.view!!.findViewById<MarkerDetailView>(R.id.markerDetailView).measureAndGetHeight()

        val params = MoveCoordinateParam(
            origin,
            android.graphics.Point(0, -height / 2 - 4 * 8),
        )
        // The projection is read through a lambda, so its value comes from the wrapper when get
        // runs.
        val moveCoordinate = MoveCoordinateByPoint { wrapper.getProjection() }

        return moveCoordinate.get(params)
    }

    /**
     * Runs after the first camera move on tablets. It moves again to the shifted coordinate at the
     * current zoom over 0.2 s, then chains to the detail callback. isFinished is ignored, so an
     * interrupted move still triggers this step.
     */
    private val moveToMarkerCallback = object : CameraCallback {
        override fun onMoveFinished(isFinished: Boolean) {
            val newCoordinate = getMovedCoordinate(marker!!.coordinate)
            val newCoords = CoordinateToLatLngFactory.get(newCoordinate)
            val azimuth = wrapper.getCurrentAzimuthOnMap()
            map?.map?.move(
                CameraPosition(
                    Point(newCoords.latitude, newCoords.longitude),
                    wrapper.currentZoom,
                    azimuth,
                    0f
                ),
                Animation(Animation.Type.SMOOTH, 0.2f),
                moveToMarkerDetailCallback
            )
        }
    }

    /**
     * Receives this wrapper, which lets it reach the state that onAddressFound stored.
     */
    private val moveToMarkerDetailCallback: CameraCallback = MoveToMarkerDetailCallback(this)

    /**
     * Lowers the previous selection, then raises the placemark registered for marker. If marker
     * has no placemark, nothing stays selected.
     */
    public override fun selectMarker(marker: Marker) {
        clearTempMarker()
        // Any exception while setting z-index is logged at debug level and otherwise ignored, so
        // selection still proceeds.
        try {
            lastSelectedMarker?.zIndex = DESELECTED_Z_INDEX
        } catch (e: Exception) {
            Log.d("qqqq", e.toString())
        }
        this.lastSelectedMarker = null
        mapMarkers[marker]?.let {
            lastSelectedMarker = it
        }
        try {
            lastSelectedMarker?.zIndex = SELECTED_Z_INDEX
        } catch (e: Exception) {
            Log.d("qqqq", e.toString())
        }
    }

    /**
     * Only one listener is kept, and a later call replaces the earlier one.
     */
    fun deleteCoordinateForZoomListener(coordinateListener: DeleteCoordinateForZoom) {
        this.coordinateListener = coordinateListener
    }

    /**
     * Places a plain blue icon at the marker and keeps it in tempMarker so clearTempMarker can
     * remove it. requireContext throws if the fragment is detached.
     */
    private fun drawTempMarker(marker: Marker) {
        val icon = ImageProvider.fromResource(fragment.requireContext(), R.drawable.icon_blue_32)
        val latitude = marker.coordinate.latitude.toDouble()
        val longitude = marker.coordinate.longitude.toDouble()
        tempMarker = map?.map?.mapObjects?.addPlacemark(Point(latitude, longitude), icon)
    }

    /**
     * Removes every geofence whose id is in allIdList but not in newIdList. Example: allIdList [1,
     * 2, 3] and newIdList [2] remove 1 and 3. Ids with nothing drawn are skipped.
     */
    fun clearGeofence(newIdList: ArrayList<Int>, allIdList: ArrayList<Int>) {
        val removedIds = ArrayList<Int>()
        for (id in allIdList) {
            if (newIdList.contains(id)) {
                continue
            }
            removedIds.add(id)
        }
        for (id in removedIds) {
            if (mapIdPolygone.containsKey(id)) {
                val latLngs = mapIdLatLng[id]
                if (latLngs != null) {
                    // Each vertex is rebuilt as a Coordinate and one equal element is removed from
                    // the shared allCoordinate collection.
                    for (latLng in latLngs) {
                        val coordinate = convertLatLngToCoordinate(latLng)
                        if (allCoordinate.isNotEmpty()) {
                            allCoordinate.remove(coordinate)
                        }
                    }
                    if (pointsList.isNotEmpty()) {
                        // Removal uses list equality, so the entry holding the same vertices in
                        // the same order is removed.
                        pointsList.remove(latLngs)
                    }
                    // The listener is called once per removed geofence, with the updated shared
                    // collections.
                    coordinateListener?.getCoordinate(allCoordinate, pointsList)
                }
                map?.map?.mapObjects?.remove(mapIdPolygone[id] as MapObject)
                mapIdPolygone.remove(id)
                mapIdLatLng.remove(id)
            }
            if (mapIdTitleMarker.containsKey(id)) {
                map?.map?.mapObjects?.remove(mapIdTitleMarker[id] as MapObject)
                mapIdTitleMarker.remove(id)
            }
        }
    }

    /**
     * Draws a geofence polygon and a title at the mean of its vertices. With isClear true (the
     * default), an id already drawn is skipped. With false, the polygon and title are replaced in
     * place.
     */
    fun drawGeofence(geofence: ArrayList<LatLng>, color: String, title: String, id: Int, isClear: Boolean = true) {
        if (map != null) {
            if (isClear && mapIdPolygone.containsKey(id)) {
                return
            }
            // Green is used when parseColor rejects the string.
            var geofenceColor = Color.GREEN
            try {
                geofenceColor = Color.parseColor(color)
            } catch (e: IllegalArgumentException) {
                // an unknown colour keeps the default one
            }
            drawLineGeofence(geofence, map.map, geofenceColor, id)
            val coordinates = ArrayList<Coordinate>()
            for (i in 0 until geofence.size) {
                coordinates.add(convertLatLngToCoordinate(geofence[i]))
            }
            // Example: vertices (0, 0), (0, 2), (2, 2) and (2, 0) average to (1, 1). An empty list
            // divides zero by zero and gives NaN.
            var latitudeSum = 0.0
            var longitudeSum = 0.0
            for (i in 0 until coordinates.size) {
                latitudeSum += coordinates[i].latitude.toDouble()
                longitudeSum += coordinates[i].longitude.toDouble()
            }
            val center = convertLatLngToCoordinate(
                LatLng(latitudeSum / coordinates.size, longitudeSum / coordinates.size)
            )
            drawTitleMarker(center, map.map, title, id)
        }
    }

    private fun convertLatLngToCoordinate(latLng: LatLng): Coordinate {
        return Coordinate(Latitude(latLng.latitude), Longitude(latLng.longitude))
    }

    /**
     * Renders the title text into a bitmap and shows it as a placemark, replacing any earlier
     * title for the same id.
     */
    private fun drawTitleMarker(centerGeofence: Coordinate, map: Map, text: String, id: Int) {
        val textView = TextView(context)
        textView.text = text
        textView.textSize = 12f
        val paintText = textView.paint
        val bounds = Rect()
        // The bounds measure the text at 12 sp with the TextView's paint, before center alignment
        // is set.
        paintText.getTextBounds(text, 0, textView.length(), bounds)
        paintText.textAlign = Paint.Align.CENTER
        // A 2 px margin is added on each side. Example: bounds of 60 × 14 give a 64 × 18 bitmap.
        val bitmap = Bitmap.createBitmap(bounds.width() + 4, bounds.height() + 4, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        paintText.color = Color.BLACK
        // x is the bitmap centre because of CENTER alignment. The baseline sits bounds.bottom
        // above a 2 px bottom margin, so descenders stay inside the bitmap.
        canvas.drawText(text, canvas.width / 2f, canvas.height - 2f - bounds.bottom, paintText)
        val point = Point(centerGeofence.latitude.toDouble(), centerGeofence.longitude.toDouble())
        val icon = ImageProvider.fromBitmap(bitmap)
        runBlocking(Dispatchers.Main) {
            // isValid is checked because the old placemark may already be gone after a full clear
            // of map objects.
            mapIdTitleMarker[id]?.let { old -> if (old.isValid) map.mapObjects.remove(old) }
            mapIdTitleMarker[id] = map.mapObjects.addPlacemark(point, icon)
        }
    }

    /**
     * Draws a geodesic polygon with a 3 px stroke in the geofence colour and a fill of the same
     * RGB at alpha 40 of 255. Its vertices are recorded for clearGeofence.
     */
    fun drawLineGeofence(coordinates: List<LatLng>, map: Map, color: Int, id: Int) {
        val transparent = Color.argb(40, Color.red(color), Color.green(color), Color.blue(color))
        val points = ArrayList<Point>()
        for (latLng in coordinates) {
            points.add(Point(latLng.latitude, latLng.longitude))
        }
        runBlocking(Dispatchers.Main) {
            // Any earlier polygon for this id is removed first, so a redraw with isClear = false
            // leaves one polygon per id.
            mapIdPolygone[id]?.let { old -> if (old.isValid) map.mapObjects.remove(old) }
            val polygon = map.mapObjects.addPolygon(Polygon(LinearRing(points), emptyList()))
            polygon.setStrokeWidth(3f)
            polygon.setStrokeColor(color)
            polygon.setGeodesic(true)
            polygon.setFillColor(transparent)
            mapIdPolygone[id] = polygon
            mapIdLatLng[id] = coordinates
        }
    }

    /**
     * The polyline is not stored in any field here. Clearing all map objects in redraw removes it.
     */
    private fun drawLines(coordinates: List<LatLng>, map: Map, color: Int) {
        val points = coordinates.map { Point(it.latitude, it.longitude) }
        runBlocking(Dispatchers.Main) {
            val polyline = map.mapObjects.addPolyline(Polyline(points))
            polyline.setStrokeColor(color)
        }
    }

    /**
     * Draws the arrow icon rotated by the tag's rotation at the tag's coordinate. Without a
     * context, no drawable is made and nothing is drawn.
     */
    private fun addArrow(
        bearing: CoordinateRotationTag,
    ) {
        val rotateDrawable = context?.let {
            ContextCompat.getDrawable(it, R.drawable.arrow)!!
        }

        rotateDrawable?.setBounds(
            Rect(
                0, 0, rotateDrawable.intrinsicWidth,
                rotateDrawable.intrinsicHeight
            )
        )

        val rotateImgProv = rotateDrawable?.let {
            bearing.rotation.let { rotate ->
                ImageProvider.fromBitmap(
                    RotateBitmap.creteRotateBitmapFromDrawable(
                        it,
                        rotate
                    )
                )
            }
        }

        val style = IconStyle(
            null, null, 10f,
            true, null, null, null
        )
        map?.let { mapView ->
            if (rotateImgProv == null) {
                return
            }
            runBlocking(Dispatchers.Main) {
                val arrowMarker = mapView.map?.mapObjects?.addPlacemark(Point(
                    bearing.coordinate.latitude.toDouble(),
                    bearing.coordinate.longitude.toDouble()
                ), rotateImgProv, style)
                // The tag is kept as userData, so the placemark can be matched back to its track
                // point.
                arrowMarker?.userData = bearing
                arrowMarker
            }
        }
    }

    /**
     * Draws one polyline through the track points, then arrows at points spaced by the radius
     * field. affected must not be empty, because elementAt(0) supplies the colour key.
     */
    private fun drawTrack(affected: Collection<Track>) {
        val pointsList: List<LatLng> = affected.map {
            CoordinateToLatLngFactory.get(it.marker.coordinate)
        }.toList()

        if (map != null) {
            // A vehicle with a stored colour is drawn in it. Otherwise the current rotating colour
            // is used.
            if (mapTrackColor.containsKey(affected.elementAt(0).marker.id.toLong())) {
                drawLines(pointsList, map.map,
                    mapTrackColor.getValue(affected.elementAt(0).marker.id.toLong()))
            } else {
                drawLines(pointsList, map.map,
                    color)
            }
        }

        // Turning the tags into a set drops entries that compare equal before filtering.
        val byTime = affected.map { item ->
            TrackToCoordinateRotationTag.get(item)
        }.toMutableSet()

        // ArrowFilter uses isDistanceLessThanRadius, so the arrow spacing follows the radius field
        // set by redraw or redrawTrackAfterZooming.
        val filter = ArrowFilter(::isDistanceLessThanRadius)
        drawArrows(filter.get(byTime))
    }

    private fun drawArrows(arrows: MutableCollection<CoordinateRotationTag>) {
        // With fewer than two arrows, none is drawn at all.
        if (arrows.size < 2)
            return

        // no arrow is drawn for the last position
        arrows.remove(arrows.last())
        arrows.forEach(::addArrow)
    }

    /**
     * Lowers only the given marker's placemark. lastSelectedMarker still points to it until the
     * next selectMarker.
     */
    override fun deselectMarker(marker: Marker) {
        clearTempMarker()
        mapMarkers[marker]?.let {
            it.zIndex = DESELECTED_Z_INDEX
        }
    }

    /**
     * Converts a pixel length to metres at a zoom level. Two XY points radiusP1x apart vertically
     * are projected to world coordinates, and the distance between them is measured. The result
     * depends on the latitude at that XY position.
     */
    private fun getRadiusMeters(radiusP1x: Double, projection: Projection, zoom: Int): Double {
        val p1 = XYPoint(0.0, 0.0)
        val p2 = XYPoint(0.0, radiusP1x)
        val p1_world: Point = projection.xyToWorld(p1, zoom)
        val p2_world: Point = projection.xyToWorld(p2, zoom)
        val distanceHolder = FloatArray(3)
        // Location.distanceBetween writes the distance in metres into element 0. The other
        // elements receive bearings, which are not used.
        Location.distanceBetween(p1_world.latitude,
            p1_world.longitude,
            p2_world.latitude,
            p2_world.longitude,
            distanceHolder)
        return distanceHolder[0].toDouble()
    }

    /**
     * SphericalUtil returns metres. Example: with radius 5, points 4 m apart return true.
     */
    private fun isDistanceLessThanRadius(first: Coordinate, second: Coordinate): Boolean {
        val distance = SphericalUtil.computeDistanceBetween(
            CoordinateToLatLngFactory.get(first),
            CoordinateToLatLngFactory.get(second))

        return distance < radius
    }

    /**
     * Stores references, not copies. clearGeofence later removes elements from these same objects,
     * so the caller sees the changes.
     */
    fun setLists(
        allCoordinate: MutableCollection<Coordinate>,
        pointsList: ArrayList<ArrayList<LatLng>>
    ) {
        this.allCoordinate = allCoordinate
        this.pointsList = pointsList
    }

    /**
     * Any exception during removal is printed and logged, so clearing never fails its caller.
     * tempMarker itself is not reset here.
     */
    private fun clearTempMarker() {
        try {
            tempMarker?.let { tempMarker ->
                map?.let { map ->
                    map.map?.let {
                        it.mapObjects?.remove(tempMarker as MapObject)
                    } ?: Unit
                } ?: Unit
            } ?: Unit
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e(tag(), "clearTempMarker() throw exception: $e")
        }
    }

    /**
     * Forwards onStop to the map object. Placemarks and listeners are not removed.
     */
    public fun destroy() {
        map?.onStop()
    }

    /**
     * These shared collections are replaced by setLists. clearGeofence removes from them, and
     * coordinateListener reports them.
     */
    private var allCoordinate: MutableCollection<Coordinate> = CopyOnWriteArrayList()
    private var pointsList: ArrayList<ArrayList<LatLng>> = arrayListOf()

}
