/*
 * Shows a report's vehicle tracks, event markers and geofence zones on a Yandex MapKit map. create
 * checks permissions and then commits a YandexMapSupportFragment; once that commit runs,
 * initializeMap builds the map and track wrappers, registers the camera listener and calls the
 * caller's onMapReady. Callers then feed tracks, events, settings and geofence lists through the
 * setters. zoom fits the camera to every track point and zone vertex. When a camera move finishes
 * at a new zoom, the listener clears all map objects and redraws thinned tracks, zones and the
 * selected marker, with drawing calls run on background threads.
 */
package beltenix.omnicomm.fragment.track

import android.Manifest
import android.graphics.Point
import android.util.Log
import android.view.View
import android.widget.FrameLayout

import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.model.LatLng
import com.yandex.mapkit.map.CameraListener
import com.yandex.mapkit.map.CameraPosition
import com.yandex.mapkit.map.CameraUpdateSource
import com.yandex.mapkit.map.Map

import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

import javax.inject.Inject

import kotlin.collections.emptySet
import kotlin.math.acos
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin

import beltenix.omnicomm.activity.application.ApplicationActivity
import beltenix.omnicomm.data.repository.PreferencesRepositoryImpl
import beltenix.omnicomm.fragment.ApplicationFragment
import beltenix.omnicomm.fragment.map.google.CoordinateToLatLngFactory
import beltenix.omnicomm.fragment.map.google.LocationWrapper
import beltenix.omnicomm.fragment.map.google.MarkerClusterItem
import beltenix.omnicomm.fragment.map.google.MarkerCoordinateCopy
import beltenix.omnicomm.fragment.map.google.MoveCoordinateByPoint
import beltenix.omnicomm.fragment.map.google.MoveCoordinateParam
import beltenix.omnicomm.fragment.map.yandex.YandexMapSupportFragment
import beltenix.omnicomm.fragment.map.yandex.YandexMapWrapper
import beltenix.omnicomm.system.application.Omnicomm
import beltenix.omnicomm.system.application.OmnicommApplication
import beltenix.omnicomm.system.report.events.Event
import beltenix.omnicomm.system.report.map.Address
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

import ru.cydelio.omnicomm.R

class ReportTrackYandexMap(
    val fragment: ApplicationFragment,
    private val isTrafficEnabled: Boolean
): ReportTrackMap, DeleteCoordinateForZoom {
    /**
     * Stays null until initializeMap runs; getProjection and selectMarker dereference it with !!,
     * so they must not be called before the map is ready.
     */
    var mapWrapper: YandexMapWrapper? = null
    private lateinit var supportMapFragment: YandexMapSupportFragment
    @Inject
    lateinit var preferencesRepositoryImpl: PreferencesRepositoryImpl
    /**
     * Set in create and invoked as the last step of initializeMap.
     */
    private lateinit var onMapReady: () -> Unit
    var marker: Marker? = null
     var track: YandexTrackWrapper? = null
     /**
      * Zoom level of the last redraw done by the camera listener; it starts at 0, so the first
      * finished move that reaches any non-zero zoom triggers a redraw.
      */
     var zoom = 0f
     private var displayWidth = Omnicomm.getContext().resources.displayMetrics.widthPixels
    /**
     * Parallel lists read by the same index: a zone's vertices, colour, title and id sit at one
     * position in each list.
     */
    var pointsList = ArrayList<ArrayList<LatLng>>()
    var colorList = ArrayList<String>()
    var titleList = ArrayList<String>()
    var idList = ArrayList<Int>()

    init {
        // Fills preferencesRepositoryImpl before initializeMap hands it to both wrappers.
        OmnicommApplication.appComponent.inject(this)
    }

    /**
     * Each setTracks call appends one group; redraw thins each group separately and takes one car
     * marker from each.
     */
    private val tracksArrayList = CopyOnWriteArrayList<Collection<Track>>()
    /**
     * Events accumulate across setEvents calls and are emptied only by clear; the camera listener
     * skips redrawing while this is empty.
     */
    private var events: MutableCollection<Event> = CopyOnWriteArrayList()
    private var settings = Settings<Track>(emptySet())
    private lateinit var filter: FilterEventsBySettings
    /**
     * Requires the fragment to be attached when this object is constructed.
     */
    private val context = fragment.context!!
    private val markerClusterItem: (MarkerClusterItem) -> Unit = { onSelfPositionStub(it) }
    /**
     * The LocationWrapper gets only a weak reference, so the strong markerClusterItem field keeps
     * the lambda alive as long as this object lives.
     */
    private val weakReferenceOnSelfPosition: WeakReference<(MarkerClusterItem) -> Unit> = WeakReference(markerClusterItem)
    var allCoordinate: MutableCollection<Coordinate> = CopyOnWriteArrayList()
    /**
     * Ground meters per screen pixel at the current camera; if no camera position is available it
     * keeps its previous value, initially 0.
     */
    private var metersInPx: Double = 0.0
    private var distanceInPhone: Double = 0.0

    override fun clearAllTrack() {
        tracksArrayList.clear()
    }

    /**
     * Hides the address card on every camera change, but rebuilds the map only when a move has
     * finished at a zoom different from the last redraw and events exist.
     */
    private val cameraListener = object : CameraListener {
        override fun onCameraPositionChanged(
            map: Map,
            position: CameraPosition,
            source: CameraUpdateSource,
            finished: Boolean
        ) {
            // На время изменения положения камеры убрал карточку с адресом чтобы она не мешала.
            fragment.requireView().findViewById<MarkerDetailView>(R.id.markerDetailView)?.apply {
                visibility = View.GONE
            }
            val cameraPosition = mapWrapper?.map?.map?.cameraPosition
            if(cameraPosition != null &&
                finished &&
                zoom != cameraPosition.zoom &&
                events.isNotEmpty()
                ) {
                // Clearing removes tracks, zones and markers alike, so all three are drawn again
                // below.
                mapWrapper?.map?.map?.mapObjects?.clear()
                redraw()
                if (idList.isNotEmpty()) {
                    // Loops over idList's size, so pointsList, colorList and titleList need at
                    // least that many entries.
                    for (indexGeozone in 0 until idList.size) {
                        val zoneGeofence = pointsList[indexGeozone]
                        val zoneColor = colorList[indexGeozone]
                        val zoneTitle = titleList[indexGeozone]
                        val zoneId = idList[indexGeozone]
                        // Each zone is drawn on its own thread, so zones may appear in any order;
                        // the final false argument is the only difference from drawZones.
                        ThreadWrapper(
                            Thread(
                                Runnable {
                                    track?.drawGeofence(
                                        zoneGeofence,
                                        zoneColor,
                                        zoneTitle,
                                        zoneId,
                                        false
                                    )
                                }
                            )
                        ).start()

                    }
                }
                // Copied to a local so the smart cast holds for this mutable field.
                val markerCar = marker
                if (markerCar != null) {
                    track?.selectMarker(markerCar)
                }
                // Stored last, so repeated finished callbacks at the same zoom don't redraw again.
                zoom = cameraPosition.zoom
            }
        }
    }

    override fun getCoordinate(
        allCoordinate: MutableCollection<Coordinate>,
        pointsList: ArrayList<ArrayList<LatLng>>
    ) {
        // zoom then clears and refills this same collection object with track points and zone
        // vertices.
        this.allCoordinate = allCoordinate
        this.pointsList = pointsList
        zoom()
    }

    override fun clearGeozone(newIdList: ArrayList<Int>) {
        // Both the new ids and the current idList are handed to the track wrapper; idList itself
        // is not changed here.
        track?.clearGeofence(newIdList, idList)
        zoom()
    }

    /**
     * Keeps the caller's lists by reference. If the track wrapper isn't created yet, the zones are
     * only stored and are drawn later by the camera listener.
     */
    override fun drawGeofence(geofence: ArrayList<ArrayList<LatLng>>, color: ArrayList<String>, title: ArrayList<String>, idList: ArrayList<Int>) {
        if(ApplicationActivity.isTablet(OmnicommApplication.applicationContext.resources)) {
            allCoordinate.clear()
        }
        this.pointsList = geofence
        this.colorList = color
        this.titleList = title
        this.idList = idList
        if (track != null) {
            drawZones()
        }
    }


    /**
     * Starts one drawing thread per zone, then refits the camera to include the zone vertices;
     * with no zones, nothing is drawn and the camera stays.
     */
    private fun drawZones() {
        if (pointsList.isNotEmpty()) {
            for (indexGeozone in 0 until pointsList.size) {
                    val zoneGeofence = pointsList[indexGeozone]
                    val zoneColor = colorList[indexGeozone]
                    val zoneTitle = titleList[indexGeozone]
                    val zoneId = idList[indexGeozone]
                    ThreadWrapper(
                        Thread(
                            Runnable {
                                track?.drawGeofence(
                                    zoneGeofence,
                                    zoneColor,
                                    zoneTitle,
                                    zoneId
                                )
                            }
                        )
                    ).start()

            }
            zoom()
        }
    }

    /**
     * If every permission is granted the map is built at once. Otherwise the request is shown only
     * on the first call in the process, and the denial flag is set until the answer arrives. Later
     * calls build the map without asking again.
     */
    override fun create(onMapReady: () -> Unit) {
        this.onMapReady = onMapReady
        filter = FilterEventsBySettings(SettingIconToMapIconFactory())
        val permissions = arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        val isGranted = permissions.all { fragment.isPermissionGranted(it) }
        if (isGranted) {
            onPermissionsGranted()
        } else {
            if(!OmnicommApplication.isFirstRequestYandex) {
                fragment.requestPermission(permissions, ::onPermissionsGranted)
                OmnicommApplication.isFirstRequestYandex = true
                OmnicommApplication.isPermissionDeniedYandex = true
            } else {
                onPermissionsGranted()
            }
        }
    }

    override fun onPermissionsGranted() {
        // Also reached from the permission dialog's answer; a granted location lifts the denial.
        if (fragment.isPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION)) OmnicommApplication.isPermissionDeniedYandex = false
        // runOnCommit runs initializeMap once the fragment is in place; commitNowAllowingStateLoss
        // executes synchronously even after state has been saved.
        supportMapFragment = YandexMapSupportFragment()
        fragment.childFragmentManager
                .beginTransaction()
                .replace(R.id.map, supportMapFragment)
                .runOnCommit(::initializeMap)
                .commitNowAllowingStateLoss()
    }

    override fun getProjection() = mapWrapper!!.getProjection()

    override fun getEvents(): Collection<Event> {
        return events
    }

    /**
     * Appends rather than replaces, so passing the same events twice stores them twice.
     */
    override fun setEvents(events: Collection<Event>) {
        this.events.addAll(events)
    }

    override fun setTracks(tracks: Collection<Track>) {
        tracksArrayList.add(tracks)
    }

    override fun setSettings(settings: Settings<Track>) {
        this.settings = settings
    }

    /**
     * Rebuilds allCoordinate from the marker of every track point plus every geofence vertex and
     * passes it to the track wrapper; when the result is empty, the camera is left unchanged.
     */
    override fun zoom() {
            allCoordinate.clear()
            for (index in 0 until tracksArrayList.size) {
                allCoordinate.addAll(tracksArrayList[index].map { it.marker.coordinate })
            }
            val geoZoneCoordinate: MutableCollection<Coordinate> = CopyOnWriteArrayList()
            if (pointsList.isNotEmpty()) {
                for (index in 0 until pointsList.size) {
                    for (index2 in 0 until pointsList[index].size) {
                        geoZoneCoordinate.add(convertLatLngToCoordinate(pointsList[index][index2]))
                    }
                }
                allCoordinate.addAll(geoZoneCoordinate)
            }
            track?.setLists(allCoordinate, pointsList)
            if (allCoordinate.isNotEmpty()) {
                updateCoordinates(allCoordinate)
            }
    }

    private fun convertLatLngToCoordinate(latLng: LatLng) =
        Coordinate(Latitude(latLng.latitude), Longitude(latLng.longitude))

    private fun updateCoordinates(collection: Collection<Coordinate>) {
        // Posted to the view's queue so the camera moves on the UI thread; nothing happens if the
        // fragment has no view.
        fragment.view?.post {
            mapWrapper?.zoom(collection.toList())
        }
    }

    /**
     * metersInPx scales by cos(latitude) and halves with each zoom level. For example, latitude 60
     * at zoom 10 gives 156543.03392·0.5/1024 ≈ 76.44 m/px; with a 1080-px display, distanceInPhone
     * ≈ 76.44·1080/2.5 ≈ 33022 m, and points closer than 5% of that (≈1651 m) are dropped.
     */
    override fun redraw(displayDefault: Boolean) {
        if (mapWrapper?.map?.map?.cameraPosition != null) {
            metersInPx =
                156543.03392 * cos(mapWrapper?.map?.map?.cameraPosition?.target?.latitude!! * Math.PI / 180.0) / (2.0.pow(mapWrapper?.map?.map?.cameraPosition?.zoom!!.toDouble()))
        }
        track?.setMeterInPixel(metersInPx)
        distanceInPhone = metersInPx * displayWidth.toDouble() / 2.5
        if (tracksArrayList.isNotEmpty()) {
            // Collects the last point of every non-empty group for drawCarMarker.
            var carMarkerList = CopyOnWriteArrayList<Track>()
            for (index in 0 until tracksArrayList.size) {
                var newTracksList = CopyOnWriteArrayList<Track>()
                val tracks = tracksArrayList[index]
                if(tracks.isNotEmpty()) {
                    // The first point is always kept. Later points are kept only if they lie at
                    // least the threshold away from the last kept point, not from their direct
                    // predecessor. If metersInPx is still 0, the threshold is 0 and every point
                    // passes.
                    var lastKeptTrack = tracks.elementAt(0)
                    newTracksList.add(lastKeptTrack)
                    for (index2 in 0 until tracks.size) {
                        if (getDistanceMeters(
                                CoordinateToLatLngFactory.get(lastKeptTrack.marker.coordinate),
                                CoordinateToLatLngFactory.get(tracks.elementAt(index2).marker.coordinate)
                            ) >= (distanceInPhone * 0.05)
                        ) {
                            newTracksList.add(tracks.elementAt(index2))
                            lastKeptTrack = tracks.elementAt(index2)
                        }
                        if (tracks.size - 1 == index2) {
                            carMarkerList.add(tracks.elementAt(index2))
                        }
                    }
                }
                // One thread per group, each with the events filtered by the current settings; the
                // car-marker thread below is not ordered against these.
                ThreadWrapper(
                    Thread(
                        Runnable {
                            track?.redraw(newTracksList, filter.get(events, settings), displayDefault = displayDefault)
                        }
                    )
                ).start()
            }
            ThreadWrapper(
                Thread(
                    Runnable {
                        track?.drawCarMarker(carMarkerList)
                    }
                )
            ).start()
        }
    }

    /**
     * Spherical law of cosines: acos yields the central angle, which is converted to degrees,
     * multiplied by 60 to get arc minutes, and scaled by the factor to meters.
     */
    fun getDistanceMeters(pt1: LatLng, pt2: LatLng): Double {
        var dist =  0.0
        try {
            dist = Math.toDegrees(
                acos(
                    sin(Math.toRadians(pt1.latitude)) * sin(Math.toRadians(pt2.latitude)) + cos(
                        Math.toRadians(
                            pt1.latitude
                        )
                    ) * cos(Math.toRadians(pt2.latitude)) * cos(
                        Math.toRadians(pt1.longitude - pt2.longitude)
                    )
                )
            ) * 60 * 1853.1596
        } catch (e: java.lang.Exception) {
            Log.e("Error getDistance", e.message?:"")
        }
        return  dist
    }

    /**
     * When the marker has no address, it is geocoded asynchronously and selected only after the
     * result arrives.
     */
    override fun onMarkerNavigateAndShow(marker: Marker) {
        //Get address if location marker for popup is missing address.
        if (isAddressEmpty(marker)) {
            GeocoderWrapper(context)
                .getAddressesAsync(marker.coordinate) { onAddressFound(it, marker) }
        } else {
            selectMarker(marker)
        }
    }

    /**
     * Treats a null address and one whose text is blank the same way.
     */
    private fun isAddressEmpty(marker: Marker) = marker.address == null ||
        marker.address.toString().isBlank()

    override fun destroy() { track?.destroy() }

    private fun onAddressFound(address: Address, marker: Marker) {
        marker.address = address
        // The geocoder callback may come on another thread, so selection is switched to the
        // fragment's thread.
        fragment.syncThread { selectMarker(marker) }
    }

    /**
     * On phones the location button is hidden. The camera then centres on the marker at the
     * current zoom truncated to an integer (13.7 becomes 13), and the detail card shows it in
     * track mode.
     */
    private fun selectMarker(marker: Marker) {
        if(!ApplicationActivity.isTablet(context.resources)) {
            if (fragment.context != null) {
                fragment.requireView().findViewById<FrameLayout>(R.id.locationButtonRoot)?.visibility = View.GONE
            }
        }
        track?.onAddressFound(marker)
        track?.selectMarker(marker)
        mapWrapper?.zoomToLevel(marker.coordinate, this@ReportTrackYandexMap.mapWrapper?.currentZoom!!.toInt())
        val markerView = fragment.requireView().findViewById<MarkerDetailView>(R.id.markerDetailView)
        markerView?.selectMarker(marker, isTrack = true)
    }

    /**
     * Projects the coordinate to screen space and shifts it up by the measured height of the
     * detail card, so a point moved there sits above the card.
     */
    private fun getMovedCoordinate(origin: Coordinate): Coordinate {
        val markerView = fragment.requireView().findViewById<MarkerDetailView>(R.id.markerDetailView)
        val possibleMarkerViewHeight = markerView.measureAndGetHeight()

        val movedPointForMarker = Point(0, -possibleMarkerViewHeight)
        val param = MoveCoordinateParam(origin, movedPointForMarker)
        val moveCoordinateByPoint = MoveCoordinateByPoint(::getProjection)
        return moveCoordinateByPoint.get(param)
    }

    // Czyszczenie punktów
    override fun clear() {
        // Empties the lists in place, which also empties any caller's lists stored by reference in
        // drawGeofence; allCoordinate, settings and drawn map objects are left as they are.
        colorList.clear()
        titleList.clear()
        idList.clear()
        pointsList.clear()
        tracksArrayList.clear()
        events.clear()
    }

    override fun locationWrapper(): LocationWrapper {
        // The fused location provider is built from the application context, and self-position
        // taps go to the empty stub held weakly.
        val locationProvider = LocationServices.getFusedLocationProviderClient(fragment.activity!!.applicationContext)
        return LocationWrapper(
            locationProvider,
            weakReferenceOnSelfPosition
        )
    }

    /**
     * Runs after the map fragment commit. The order matters: the wrappers are created, the camera
     * listener is registered and the detail card is set up before onMapReady lets callers start
     * drawing.
     */
    private fun initializeMap() {
        val mapView = supportMapFragment.mapView
        mapWrapper = YandexMapWrapper(
                supportMapFragment, fragment, isTrafficEnabled, isNameEnabled = true, preferencesRepository = preferencesRepositoryImpl
        )
        track = YandexTrackWrapper(fragment, mapWrapper!!, preferencesRepositoryImpl)
        // Lets the track wrapper call back into this object through DeleteCoordinateForZoom.
        track?.deleteCoordinateForZoomListener(this)
        mapWrapper?.map!!.map.addCameraListener(cameraListener)
        mapView?.map?.mapObjects?.addCollection() // Создается слой поверх карты.
        //Initialize address detail popup view.
        if (fragment.context != null) {
            fragment.requireView().findViewById<MarkerDetailView>(R.id.markerDetailView)
                .create(
                    MarkerClickListener { zoomToMax(it) },
                    MarkerClickListener { MarkerCoordinateCopy.copy(context, it) }
                )
        }
        // User location is started only if no permission request in this process went ungranted.
        if(!OmnicommApplication.isPermissionDeniedYandex) {
            // Skipped while a location request in this process is still marked as denied.
            mapWrapper?.initializeUserLocation()
        }
        onMapReady()
    }

    /**
     * Centres at zoom 12 on a point 0.01 degree of latitude north of the marker.
     */
    private fun zoomToMax(marker: Marker) {
        mapWrapper?.zoomToLevel(
            Coordinate(marker.coordinate.latitude + Latitude(0.01), marker.coordinate.longitude),
            12
        )
    }

    /**
     * Taps on the user's own position are deliberately ignored.
     */
    private fun onSelfPositionStub(marker: MarkerClusterItem) {}
}
