/*
 * Shows report tracks, events and geofences on a Google map and moves the camera to markers that
 * the user picks. create checks the location permission and then builds a SupportMapFragment. Its
 * MapWrapper hands the GoogleMap to setupMap, which wires the listeners, creates the
 * GoogleTrackWrapper that does all drawing and then calls onMapReady. Callers push tracks, events,
 * settings and geofence lists through the setters. zoom fits the camera to every track point and
 * geofence vertex, and redraw thins each track by an on-screen distance threshold before drawing
 * on background threads. The four geofence lists are parallel and indexed together.
 */
package beltenix.omnicomm.fragment.track

import android.Manifest
import android.content.Context
import android.graphics.Point
import android.location.LocationManager
import android.util.Log
import android.view.View

import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng

import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

import javax.inject.Inject

import kotlin.math.cos
import kotlin.math.pow

import beltenix.omnicomm.data.repository.PreferencesRepositoryImpl
import beltenix.omnicomm.fragment.ApplicationFragment
import beltenix.omnicomm.fragment.dialog.DialogGroupCar
import beltenix.omnicomm.fragment.dialog.DialogGroupEvent
import beltenix.omnicomm.fragment.map.Projection
import beltenix.omnicomm.fragment.map.google.AnimationCallback
import beltenix.omnicomm.fragment.map.google.CoordinateToLatLngFactory
import beltenix.omnicomm.fragment.map.google.GoogleProjection
import beltenix.omnicomm.fragment.map.google.LocationWrapper
import beltenix.omnicomm.fragment.map.google.MapCallback
import beltenix.omnicomm.fragment.map.google.MapWrapper
import beltenix.omnicomm.fragment.map.google.MapZoomToLevel
import beltenix.omnicomm.fragment.map.google.MarkerClusterItem
import beltenix.omnicomm.fragment.map.google.MarkerCoordinateCopy
import beltenix.omnicomm.fragment.map.google.MoveCoordinateByPoint
import beltenix.omnicomm.fragment.map.google.MoveCoordinateParam
import beltenix.omnicomm.system.application.Omnicomm
import beltenix.omnicomm.system.application.OmnicommApplication
import beltenix.omnicomm.system.report.events.Event
import beltenix.omnicomm.system.report.map.Coordinate
import beltenix.omnicomm.system.report.map.Latitude
import beltenix.omnicomm.system.report.map.Longitude
import beltenix.omnicomm.system.report.map.Marker
import beltenix.omnicomm.system.report.settings.Settings
import beltenix.omnicomm.system.report.track.Track
import beltenix.omnicomm.thread.ThreadWrapper
import beltenix.omnicomm.view.measureAndGetHeight
import beltenix.omnicomm.view.map.marker.detail.MarkerClickListener
import beltenix.omnicomm.view.map.marker.detail.MarkerDetailView
import beltenix.omnicomm.view.track.TrackReportView

import ru.cydelio.omnicomm.R

class ReportTrackGoogleMap(
    private val fragment: ApplicationFragment,
    private val type: Int,
    private val isTrafficEnabled: Boolean,
) : ReportTrackMap, DeleteCoordinateForZoom {

    /**
     * Filled by the injection in init and handed to GoogleTrackWrapper in setupMap.
     */
    @Inject
    lateinit var preferencesRepositoryImpl: PreferencesRepositoryImpl

    /**
     * Width of the screen in pixels; redraw multiplies it by metres per pixel to estimate the
     * ground distance across the screen.
     */
    private var displayWidth: Int = Omnicomm.getContext().resources.displayMetrics.widthPixels
    /**
     * Metres per pixel from the last redraw that had a camera position; it keeps its old value
     * when the camera position is null.
     */
    private var metersInPx = 0.0
    /**
     * Ground distance across the screen, set by redraw as metersInPx * displayWidth / 2.5.
     */
    private var distanceInPhone = 0.0
    /**
     * The last marker passed to moveToMarker; it is selected again after each full redraw so the
     * selection survives clearing the map.
     */
    private var marker: Marker? = null
    /**
     * Zoom level at the last redraw on camera idle. If the zoom is the same at the next idle, a
     * pan alone does not trigger a redraw.
     */
    private var zoom = 0f
    /**
     * colorList, pointsList, titleList and idList are parallel: index i of each describes one
     * zone. The draw loops run over idList.size and index the other three lists, so each must be
     * at least as long as idList.
     */
    internal var colorList: java.util.ArrayList<String> = ArrayList()
    internal var pointsList: ArrayList<ArrayList<LatLng>> = ArrayList()
    internal var titleList: ArrayList<String> = ArrayList()
    internal var idList: java.util.ArrayList<Int> = ArrayList()

    /**
     * Kept in a field so that the target of the weak reference given to LocationWrapper stays
     * strongly reachable as long as this object does.
     */
    private val onSelfPositionStub: (MarkerClusterItem) -> Unit = {}

    private val weakReferenceOnSelfPosition = WeakReference(onSelfPositionStub)

    /**
     * One entry per setTracks call. Entries are never merged; redraw thins each one separately and
     * uses its last point as a car marker.
     */
    private val tracksArrayList = CopyOnWriteArrayList<Collection<Track>>()
    /**
     * Events only accumulate through setEvents; clear() is the only call here that empties them.
     */
    private val events: MutableCollection<Event> = CopyOnWriteArrayList()
    private var settings: Settings<Track> = Settings(emptySet())
    /**
     * Throws if the fragment is not attached when this object is built.
     */
    private val context = fragment.context!!
    /**
     * The fragment's view must already exist at construction, because the content and detail views
     * are looked up here.
     */
    private val content: TrackReportView = fragment.requireView().findViewById(R.id.content)
    private val details: MarkerDetailView = content.findViewById(R.id.markerDetailView)
    private var lastSelectedMarker: Marker? = null
    private lateinit var onMapReady: () -> Unit
    private lateinit var locationManager: LocationManager
    private lateinit var filter: FilterEventsBySettings
    /**
     * Rebuilt from scratch by every zoom() call, from the track coordinates plus the geofence
     * vertices.
     */
    var allCoordinate: MutableCollection<Coordinate> = CopyOnWriteArrayList()

    init {

        // Must run before setupMap, which reads preferencesRepositoryImpl.
        OmnicommApplication.appComponent.inject(this)
    }

    /**
     * Stays null until the map fragment commit in onPermissionsGranted runs its runOnCommit block.
     */
    internal var map: MapWrapper? = null
    /**
     * Created in setupMap; calls made before then go through ?. and draw nothing.
     */
    internal var track: GoogleTrackWrapper? = null


    /**
     * Removes only the track collections; events and geofence lists stay.
     */
    override fun clearAllTrack() {
        tracksArrayList.clear()
    }

    /**
     * Hands the track wrapper both the new ids and the current idList, then refits the camera.
     */
    override fun clearGeozone(newIdList: ArrayList<Int>) {
        track?.clearGeofence(newIdList, idList)
        zoom()
    }

    /**
     * Builds a new fused location client on each call; activity!! throws if the fragment is
     * detached.
     */
    override fun locationWrapper(): LocationWrapper {
        val fusedLocationProviderClient =
            LocationServices.getFusedLocationProviderClient(fragment.activity!!.applicationContext)
        return LocationWrapper(fusedLocationProviderClient, weakReferenceOnSelfPosition)
    }

    /**
     * Throws unless the map wrapper and its GoogleMap both exist.
     */
    override fun getProjection(): Projection = GoogleProjection(map!!.map!!.projection)

    /**
     * The filter is built before the permission check because the map may be created at once. When
     * the permission is missing and isFirstRequestGoogle is already set, no request is made and
     * the map is built anyway. Otherwise the request is made once, onPermissionsGranted is passed
     * as its callback, and both application flags are set.
     */
    override fun create(onMapReady: () -> Unit) {
        this.onMapReady = onMapReady
        filter = FilterEventsBySettings(SettingIconToMapIconFactory())

        val permissions = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)

        with(fragment) {
            if (permissions.any { !isPermissionGranted(it) }) {

                if (OmnicommApplication.isFirstRequestGoogle) {
                    onPermissionsGranted()

                } else {
                    requestPermission(permissions, ::onPermissionsGranted)
                    OmnicommApplication.isFirstRequestGoogle = true

                    OmnicommApplication.isPermissionDeniedGoogle = true
                }
            } else {
                onPermissionsGranted()
            }
        }
    }

    override fun getCoordinate(
        allCoordinate: MutableCollection<Coordinate>,
        pointsList: ArrayList<ArrayList<LatLng>>,
    ) {
        // Keeps the caller's collections by reference, so the clear in zoom() also empties the
        // collection that was passed in.
        this.allCoordinate = allCoordinate
        this.pointsList = pointsList
        zoom()
    }

    /**
     * Replaces the four geofence lists by reference. If the map is not ready yet, setupMap draws
     * them later through drawZones.
     */
    override fun drawGeofence(
        geofence: java.util.ArrayList<java.util.ArrayList<LatLng>>,
        color: java.util.ArrayList<String>,
        title: java.util.ArrayList<String>,
        idList: java.util.ArrayList<Int>,
    ) {
        pointsList = geofence
        colorList = color
        titleList = title
        this.idList = idList
        if (track != null) {
            drawZones()
        }
    }

    override fun getEvents(): Collection<Event> = events

    override fun setEvents(events: Collection<Event>) {
        // Appends without removing duplicates, so calling it twice with the same events draws them
        // twice.
        this.events.addAll(events)
    }

    override fun setTracks(tracks: Collection<Track>) {
        tracksArrayList.add(tracks)
    }

    override fun setSettings(settings: Settings<Track>) {
        this.settings = settings
    }

    /**
     * Passed to MapWrapper as its ready callback. Listeners are set first. The track wrapper is
     * created next, then zones are drawn, and onMapReady runs last so its caller already sees a
     * non-null track.
     */
    internal fun setupMap(googleMap: GoogleMap) {

        locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

        details.create(
            MarkerClickListener(::onMarkerNavigate),
            MarkerClickListener { MarkerCoordinateCopy.copy(context, it) }
        )


        // Removes anything left on a reused GoogleMap before new listeners and overlays are added.
        googleMap.clear()

        val uiSettings = googleMap.uiSettings

        uiSettings.isMyLocationButtonEnabled = true

        googleMap.setOnCameraIdleListener(object : GoogleMap.OnCameraIdleListener {

            override fun onCameraIdle() {

                // Redraws only when the zoom has changed since the last redraw and there are
                // events. With an empty event list the map is never redrawn here.
                if (zoom != googleMap.cameraPosition.zoom && events.isNotEmpty()) {
                    googleMap.clear()
                    redraw()
                    if (idList.isNotEmpty()) {
                        (0 until idList.size).forEach { indexGeozone ->
                            val zoneGeofence = pointsList[indexGeozone]
                            val zoneColor = colorList[indexGeozone]
                            val zoneTitle = titleList[indexGeozone]
                            val zoneId = idList[indexGeozone]
                            // Each zone is drawn on its own thread, so zones may appear in any
                            // order.
                            ThreadWrapper(Thread {
                                track?.drawGeofence(
                                    zoneGeofence,
                                    zoneColor,
                                    zoneTitle,
                                    zoneId,
                                    false
                                )
                            }).start()
                        }
                    }
                    // Selects the last navigated marker again, since clear() removed its
                    // highlight.
                    marker?.let { track?.selectMarker(it!!) }
                    zoom = googleMap.cameraPosition.zoom
                }
            }
        })

        googleMap.setOnMarkerClickListener(object : GoogleMap.OnMarkerClickListener {
            override fun onMarkerClick(item: com.google.android.gms.maps.model.Marker?): Boolean {
                // Returning true consumes the click, so the map's own marker behaviour (info
                // window, centring) does not run; onTrackClick decides what happens.
                onTrackClick(googleMap, item!!)
                return true
            }
        })

        googleMap.setOnMapClickListener(object : GoogleMap.OnMapClickListener {
            override fun onMapClick(p0: LatLng) {
                // A tap on empty map clears the detail panel's selection.
                details.clearSelection()
            }
        })

        googleMap.setOnCameraMoveListener(object : GoogleMap.OnCameraMoveListener {
            override fun onCameraMove() {
                // Hides the detail panel as soon as the camera starts moving; onMoveFinish and
                // details.redraw bring it back.
                details.visibility = View.GONE
            }
        })

        // Relies on map having been assigned before MapWrapper calls setupMap.
        track = GoogleTrackWrapper(context, map!!, preferencesRepositoryImpl)

        // Registers this object as the track wrapper's DeleteCoordinateForZoom listener.
        track?.deleteCoordinateForZoomListener(this)
        drawZones()
        onMapReady()

    }

    /**
     * Great-circle distance by the spherical law of cosines. The central angle in degrees times 60
     * gives arc minutes, and each minute counts as 1853.1596 m. Example: two points one degree of
     * latitude apart on one meridian give 1 * 60 * 1853.1596 ≈ 111,190 m.
     */
    fun getDistanceMeters(pt1: LatLng, pt2: LatLng): Double {
        var distance = 0.0
        try {
            val theta = pt1.longitude - pt2.longitude
            distance = (Math.toDegrees(
                Math.acos(
                    Math.sin(Math.toRadians(pt1.latitude)) * Math.sin(
                        Math.toRadians(
                            pt2.latitude
                        )
                    )
                            + Math.cos(Math.toRadians(pt1.latitude)) * Math.cos(
                        Math.toRadians(pt2.latitude)
                    ) * Math.cos(Math.toRadians(theta))
                )
            )
                    * 60
                    * 1853.1596)
        } catch (e: java.lang.Exception) {
            // On an exception the distance stays 0.0, so that point passes the redraw threshold
            // only when the threshold is 0.
            Log.e("Error getDistance", e.message ?: "")
        }
        return distance
    }

    /**
     * Unlike the redraw paths, this calls drawGeofence without the trailing false argument. It
     * ends with zoom(), so the camera is refitted even when there are no zones.
     */
    private fun drawZones() {
        if (idList.isNotEmpty()) {
            (0 until idList.size).forEach { indexGeozone ->
                val zoneGeofence = pointsList[indexGeozone]
                val zoneColor = colorList[indexGeozone]
                val zoneTitle = titleList[indexGeozone]
                val zoneId = idList[indexGeozone]
                ThreadWrapper(
                    Thread {
                        track?.drawGeofence(
                            zoneGeofence,
                            zoneColor,
                            zoneTitle,
                            zoneId
                        )

                    }).start()
            }
        }
        zoom()
    }

    /**
     * Runs when the detail view's navigate action fires for a marker.
     */
    private fun onMarkerNavigate(marker: Marker) {

        val callback = MapCallback(
            {
                // Stage one zooms to 18. Stage two re-centres at zoom 18 on the coordinate shifted
                // by the detail panel height, replacing the move to the marker started just before.
                moveToMarker(
                    marker,
                    map?.map!!.maxZoomLevel
                )
                onNavigateFinish(getMovedCoordinate(marker.coordinate))
            },
            {}
        )
        zoomToMax(CoordinateToLatLngFactory.get(marker.coordinate), callback)
    }

    /**
     * Second stage of onMarkerNavigate: it redraws the detail panel only after the zoom to the
     * shifted coordinate ends.
     */
    private fun onNavigateFinish(coordinate: Coordinate) {
        zoomToMax(
            CoordinateToLatLngFactory.get(coordinate),
            MapCallback({ details.redraw() }, {})
        )
    }

    /**
     * The level is fixed at 18 whatever the map's maximum zoom is.
     */
    private fun zoomToMax(latLng: LatLng, callback: MapCallback) {
        MapZoomToLevel(map!!).zoom(latLng, 18f, callback)
    }

    /**
     * Collects the marker coordinate of every track in every collection, then every geofence
     * vertex. The camera is fitted only when something was collected. Example: track collections
     * of 3 and 2 points and one 4-vertex zone give 9 coordinates. The wrapper receives the lists
     * even when they are empty.
     */
    override fun zoom() {

        allCoordinate.clear()

        (0 until tracksArrayList.size).forEach {
            allCoordinate.addAll(
                tracksArrayList[it].map {
                    it.marker.coordinate
                }
            )
        }

        val coordinateList = CopyOnWriteArrayList<Coordinate>()

        if (pointsList.isNotEmpty()) {
            (0 until pointsList.size).forEach { i ->
                (0 until pointsList[i].size).forEach { i2 ->
                    coordinateList.add(
                        convertLatLngToCoordinate(
                            pointsList[i][i2]
                        )
                    )
                }
            }
            allCoordinate.addAll(coordinateList)
        }
        if (allCoordinate.isNotEmpty()) {
            updateCoordinates(allCoordinate)
        }
        track?.setLists(allCoordinate, pointsList)
    }

    private fun convertLatLngToCoordinate(latLng: LatLng): Coordinate {
        return Coordinate(
            Latitude(latLng.latitude),
            Longitude(latLng.longitude)
        )
    }

    /**
     * Fits the camera to all given points; it needs map to be set.
     */
    private fun updateCoordinates(coordinates: Collection<Coordinate>) {
        MapZoom(map!!).zoom(coordinates.map(CoordinateToLatLngFactory::get))

    }

    /**
     * Clears the map and redraws everything for the current zoom. Metres per pixel follow the Web
     * Mercator formula 156543.03392 * cos(lat) / 2^zoom, and a track point is kept only if it lies
     * at least 5% of the screen's ground width from the last kept point. Example: at latitude 0,
     * zoom 10 and a width of 1080 px, that gives about 152.87 m/px, a screen distance of about
     * 66,042 m and a threshold of about 3,302 m.
     */
    override fun redraw(displayDefault: Boolean) {

        map?.map?.clear()

        map?.map?.cameraPosition?.let {
            val metersPerPixel =
                (156543.03392 * cos(map?.map?.cameraPosition?.target!!.latitude * Math.PI / 180) / 2.0
                    .pow(map?.map?.cameraPosition?.zoom!!.toDouble()))
            metersInPx = metersPerPixel
        }

        track?.setMeterInPixel(metersInPx)

        distanceInPhone = (((metersInPx * displayWidth) / 2.5).toDouble())
        // Minimum spacing in metres between kept track points.
        val distance = distanceInPhone * 0.05

        if (tracksArrayList.isNotEmpty()) {
            val carMarkerList = CopyOnWriteArrayList<Track>()
            (0 until tracksArrayList.size).forEach { countItemRecycler ->
                val newTracksList = CopyOnWriteArrayList<Track>()
                var oldTrack: Track? = null
                val dataList = tracksArrayList[countItemRecycler]
                if (dataList.isNotEmpty()) {
                    // The first point of a collection is always kept and is the reference for the
                    // spacing check.
                    oldTrack = dataList.elementAt(0)
                    newTracksList.add(oldTrack)
                    (0 until dataList.size).forEach {
                        val distanceMeters = getDistanceMeters(
                            CoordinateToLatLngFactory.get(oldTrack!!.marker.coordinate),
                            CoordinateToLatLngFactory.get(dataList.elementAt(it).marker.coordinate)
                        )

                        if (distanceMeters >= distance) {
                            newTracksList.add(dataList.elementAt(it))
                            // The reference moves only to kept points, so spacing is measured from
                            // the last drawn point and not from the previous raw point.
                            oldTrack = dataList.elementAt(it)
                        }
                        if (dataList.size - 1 == it) {
                            // The last point of each non-empty collection becomes a car marker
                            // whether or not the thinning kept it.
                            carMarkerList.add(dataList.elementAt(it))

                        }
                    }


                }
                // One drawing thread per collection; an empty collection still starts one, with an
                // empty list. The events are filtered by the settings inside the worker thread.
                ThreadWrapper(Thread {
                    track?.redraw(
                        newTracksList, filter.get(events, settings), displayDefault = displayDefault
                    )
                }
                ).start()
            }
            // All car markers are drawn together after the collection threads start, with no wait
            // for them.
            ThreadWrapper(Thread {
                track?.drawCarMarker(carMarkerList)
            }).start()

        }
        // Zones are drawn only when the points, colors and titles lists are all non-empty; each
        // index still assumes those lists are as long as idList.
        if (idList.isNotEmpty()) {
            (0 until idList.size).forEach { indexGeozone ->
                if (pointsList.isNotEmpty()) {
                    if (colorList.isNotEmpty()) {
                        if (titleList.isNotEmpty()) {
                            val zoneGeofence = pointsList[indexGeozone]
                            val zoneColor = colorList[indexGeozone]
                            val zoneTitle = titleList[indexGeozone]
                            val zoneId = idList[indexGeozone]
                            ThreadWrapper(Thread {

                                track?.drawGeofence(
                                    zoneGeofence,
                                    zoneColor,
                                    zoneTitle,
                                    zoneId,
                                    false
                                )
                            }).start()
                        }
                    }
                }
            }
        }
    }

    /**
     * A marker whose tag is a Marker is shown directly or after a reverse geocode. Any other
     * non-null tag on a "car group" or "event group" marker is read as a 1-based index into the
     * application's group lists, for example tag "3" selects element 2. Parse and index failures
     * are caught below and only logged.
     */
    private fun onTrackClick(googleMap: GoogleMap, item: com.google.android.gms.maps.model.Marker) {

        try {

            // The current car group is emptied on every click, including clicks that open no
            // dialog.
            OmnicommApplication.currentGroupCars.clear()


            Log.d("fix_group", "click $item")

            if (item.tag is Marker) {

                val marker = item.tag as Marker

                // A missing or blank address is fetched first. onAddressFound is then posted to
                // the fragment's thread, and it moves the camera at the current zoom.
                if (marker.address == null || marker.address.toString().isBlank()) {
                    GeocoderWrapper(context).getAddressesAsync(marker.coordinate) {
                        marker.address = it
                        fragment.syncThread { onAddressFound(marker) }
                    }
                } else {
                    moveToMarker(marker, googleMap.cameraPosition.zoom)
                }
            } else if (item.tag != null) {

                if (item.title.isNullOrEmpty()) {
                    Log.d("fix_group", "snippet ==null")
                } else {

                    if (item.title == "car group") {

                        OmnicommApplication.currentGroupCars.addAll(
                            OmnicommApplication.allGroupCars[item.tag.toString().toInt() - 1])

                        DialogGroupCar().newInstance().apply {

                            setClickListener(object : DialogGroupCar.MoveToMarkerCarInterface {
                                override fun onClickMarkerCar(track: Track) {
                                    moveToSelectGroupMarkerCar(track)
                                }
                            })
                        }.show(fragment.parentFragmentManager, "dialogGroupCar")

                    } else if (item.title == "event group") {

                        OmnicommApplication.currentGroupEvent =
                            OmnicommApplication.allGroupEvent[item.tag.toString().toInt() - 1]

                        DialogGroupEvent().newInstance().apply {

                            // Back presses and outside taps cannot close this dialog, so the map
                            // is restored only through onClickCancel.
                            isCancelable = false
                            setClickListener(object : DialogGroupEvent.MoveToMarkerInterface {
                                override fun onClickMarkerEvents(event: Event) {
                                    moveToSelectGroupMarkerEvent(event)
                                }

                                // Rebuilds the full map after the group dialog: redraw, all zones,
                                // the last marker's selection, and the stored zoom, so the next
                                // camera idle does not redraw again unless the zoom changes.
                                override fun onClickCancel() {
                                    map?.map?.clear()
                                    redraw()

                                    if (idList.isNotEmpty()) {
                                        (0 until idList.size).forEach { indexGeozone ->

                                            val zoneGeofence = pointsList[indexGeozone]
                                            val zoneColor = colorList[indexGeozone]
                                            val zoneTitle = titleList[indexGeozone]
                                            val zoneId = idList[indexGeozone]
                                            ThreadWrapper(Thread {

                                                track?.drawGeofence(
                                                    zoneGeofence,
                                                    zoneColor,
                                                    zoneTitle,
                                                    zoneId,
                                                    false
                                                )
                                            }).start()
                                        }

                                    }
                                    marker?.let { track?.selectMarker(it!!) }

                                    if (map?.map?.cameraPosition != null) {
                                        zoom = map?.map?.cameraPosition!!.zoom
                                    }

                                }
                            })

                        }.show(fragment.parentFragmentManager, "dialogGroupEvent")
                    }
                }

            }
        } catch (ex: Exception) {

            Log.d("fix_group", "Exception: $ex")
        }
    }

    /**
     * Moves to the event's marker at zoom 21 after a geocode or at 22 when the address is known.
     * The redraw below runs at once without waiting for that move, and the marker is selected in
     * the track wrapper right away.
     */
    internal fun moveToSelectGroupMarkerEvent(event: Event) {
        val marker = event.marker

        if (marker.address == null || marker.address.toString().isBlank()) {
            GeocoderWrapper(context).getAddressesAsync(marker.coordinate) {
                marker.address = it
                fragment.syncThread { moveToMarker(marker, 21f) }
            }
        } else {
            moveToMarker(marker, 22f)
        }
        map?.map?.clear()
        redraw()
        if (idList.isNotEmpty()) {
            (0 until idList.size).forEach { indexGeozone ->

                val zoneGeofence = pointsList[indexGeozone]
                val zoneColor = colorList[indexGeozone]
                val zoneTitle = titleList[indexGeozone]
                val zoneId = idList[indexGeozone]
                ThreadWrapper(Thread {

                    track?.drawGeofence(
                        zoneGeofence,
                        zoneColor,
                        zoneTitle,
                        zoneId,
                        false
                    )
                }).start()
            }

        }
        track?.selectMarker(marker)

        if (map?.map?.cameraPosition != null) {
            zoom = map?.map?.cameraPosition!!.zoom
        }
    }

    /**
     * Same move as the event variant, but the map is not redrawn and nothing is selected until the
     * camera animation ends.
     */
    private fun moveToSelectGroupMarkerCar(track: Track) {
        val marker = track.marker

        if (marker.address == null || marker.address.toString().isBlank()) {
            GeocoderWrapper(context).getAddressesAsync(marker.coordinate) {
                marker.address = it
                fragment.syncThread { moveToMarker(marker, 21f) }
            }
        } else {
            moveToMarker(marker, 22f)
        }
    }

    /**
     * The marker is recorded even when map is null, so the next full redraw still selects it. When
     * the animation finishes, onMoveFinish selects it in the detail panel and the track wrapper.
     */
    internal fun moveToMarker(marker: Marker, zoom: Float) {
        this.marker = marker
        if (map != null) {
            val position = LatLng(marker.coordinate.latitude.toDouble(), marker.coordinate.longitude.toDouble())
            val update = CameraUpdateFactory.newLatLngZoom(position, zoom)
            val callback = AnimationCallback({ onMoveFinish(marker) }, {})
            map?.animateCamera(update, callback)
        }
    }

    /**
     * Measures the detail panel's current height and shifts the coordinate by that many screen
     * pixels vertically, using the projection that getProjection returns at call time.
     */
    private fun getMovedCoordinate(origin: Coordinate): Coordinate {

        val height =
            fragment.requireView().findViewById<MarkerDetailView>(R.id.markerDetailView)
                .measureAndGetHeight()
        val param = MoveCoordinateParam(origin, Point(0, -height))

        return MoveCoordinateByPoint(::getProjection).get(param)
    }

    internal fun onAddressFound(marker: Marker) {
        // Uses the stored zoom when the camera position is not available.
        moveToMarker(marker, map?.map?.cameraPosition?.zoom ?: zoom)
    }

    /**
     * Builds a plain camera move to the panel-shifted coordinate, paired with a callback that
     * selects the marker when the move ends.
     */
    private fun getAnimationParams(marker: Marker): Pair<CameraUpdate, AnimationCallback> {
        val coordinate = getMovedCoordinate(marker.coordinate)
        val update = CameraUpdateFactory.newLatLng(CoordinateToLatLngFactory.get(coordinate))
        val callback = AnimationCallback({ onMoveFinish(marker) }, {})
        return Pair(update, callback)
    }

    private fun onMoveFinish(marker: Marker) {
        // The detail panel is updated before the track wrapper highlights the marker.
        details.selectMarker(marker, false, true)
        track?.selectMarker(marker)
    }

    /**
     * A single-stage move: it zooms straight to 18 on the panel-shifted coordinate, then redraws
     * the detail panel and selects the marker.
     */
    override fun onMarkerNavigateAndShow(marker: Marker) {
        if (lastSelectedMarker != null) {
            track?.deselectMarker(marker)
            lastSelectedMarker = null
        }
        val callback = MapCallback(
            {
                details.redraw()
                onMoveFinish(marker)
            },
            {})
        val coordinate = getMovedCoordinate(marker.coordinate)
        val position = CoordinateToLatLngFactory.get(coordinate)
        MapZoomToLevel(map!!).zoom(position, 18f, callback)
    }

    override fun destroy() {
        // Only the map wrapper is released; the collected data stays until clear().
        map?.destroy()
    }


    /**
     * Empties the geofence lists, tracks and events. allCoordinate, settings and the last marker
     * are kept.
     */
    override fun clear() {
        colorList.clear()
        titleList.clear()
        pointsList.clear()
        idList.clear()
        tracksArrayList.clear()
        events.clear()
    }

    /**
     * Puts a new SupportMapFragment in the map container on every call. commitNowAllowingStateLoss
     * runs the transaction synchronously, even after state is saved, and runOnCommit then creates
     * the MapWrapper, which receives setupMap as its ready callback.
     */
    override fun onPermissionsGranted() {

        val mapFragment = SupportMapFragment.newInstance()

        fragment.childFragmentManager.beginTransaction()
            .replace(R.id.map, mapFragment, null)
            .runOnCommit {
                map = MapWrapper(mapFragment, ::setupMap, type, isTrafficEnabled)
            }.commitNowAllowingStateLoss()

    }

    companion object {
        private const val DEFAULT_ZOOM = 0f
    }
}
