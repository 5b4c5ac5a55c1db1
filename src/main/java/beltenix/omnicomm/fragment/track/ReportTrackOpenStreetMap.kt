/*
 * Shows a report's tracks, events and geozones on an osmdroid map inside a host fragment. create
 * checks permissions, then swaps in a map fragment whose commit callback builds the map and track
 * wrappers and calls redraw. Tracks, events and settings build up through setters. zoom gathers
 * every track and geozone point to fit the view, and redraw thins each track batch by a
 * screen-derived distance before handing the drawing to background threads. Marker taps either
 * select a single marker, geocoding its address first when it is blank, or open dialogs for
 * grouped cars or events.
 */
package beltenix.omnicomm.fragment.track

import android.Manifest
import android.graphics.Point
import android.preference.PreferenceManager
import android.util.Log
import android.view.View
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.model.LatLng
import java.lang.ref.WeakReference
import java.util.Objects
import java.util.concurrent.CopyOnWriteArrayList
import javax.inject.Inject
import kotlin.math.acos
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import beltenix.omnicomm.activity.application.ApplicationActivity
import beltenix.omnicomm.data.repository.PreferencesRepositoryImpl
import beltenix.omnicomm.fragment.ApplicationFragment
import beltenix.omnicomm.fragment.dialog.DialogGroupCar
import beltenix.omnicomm.fragment.dialog.DialogGroupEvent
import beltenix.omnicomm.fragment.map.Projection
import beltenix.omnicomm.fragment.map.google.CoordinateToLatLngFactory
import beltenix.omnicomm.fragment.map.google.LocationWrapper
import beltenix.omnicomm.fragment.map.google.MarkerClusterItem
import beltenix.omnicomm.fragment.map.google.MarkerCoordinateCopy
import beltenix.omnicomm.fragment.map.google.MoveCoordinateByPoint
import beltenix.omnicomm.fragment.map.google.MoveCoordinateParam
import beltenix.omnicomm.fragment.map.open.OpenStreetMapWrapper
import beltenix.omnicomm.fragment.map.open.OpenStreetSupportFragment
import beltenix.omnicomm.fragment.map.open.OpenStreetTrackAnimationListener
import beltenix.omnicomm.system.application.Omnicomm
import beltenix.omnicomm.system.application.OmnicommApplication
import beltenix.omnicomm.system.report.events.Event
import beltenix.omnicomm.system.report.map.Coordinate
import beltenix.omnicomm.system.report.map.Latitude
import beltenix.omnicomm.system.report.map.Longitude
import beltenix.omnicomm.system.report.settings.Settings
import beltenix.omnicomm.system.report.track.Track
import beltenix.omnicomm.thread.ThreadWrapper
import beltenix.omnicomm.view.measureAndGetHeight
import beltenix.omnicomm.view.map.marker.detail.MarkerClickListener
import beltenix.omnicomm.view.map.marker.detail.MarkerDetailView
import beltenix.omnicomm.view.map.open.AnimationController
import beltenix.omnicomm.view.map.open.OpenStreetMapView
import org.osmdroid.config.Configuration
import org.osmdroid.events.MapListener
import org.osmdroid.events.ScrollEvent
import org.osmdroid.events.ZoomEvent
import org.osmdroid.tileprovider.tilesource.TileSourceFactory
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Marker
import ru.cydelio.omnicomm.R

/**
 * Also serves as the osmdroid marker click listener, and initializeMap registers it with the track
 * wrapper as the DeleteCoordinateForZoom listener.
 */
class ReportTrackOpenStreetMap(private val fragment: ApplicationFragment) : ReportTrackMap, Marker.OnMarkerClickListener, DeleteCoordinateForZoom {
    /**
     * Built in create before the map exists; RedrawTracksRunnable reads it only while the track
     * wrapper is non-null.
     */
    internal lateinit var filter: FilterEventsBySettings
    /**
     * Both wrappers stay null until initializeMap runs, so before that most calls made through
     * them with ?. silently do nothing.
     */
    internal var mapWrapper: OpenStreetMapWrapper? = null
    internal var wrapper: OpenStreetTrackWrapper? = null
    private lateinit var supportMapFragment: OpenStreetSupportFragment
    /**
     * Kept so that destroy can detach the animation listener that initializeMap attached to it.
     */
    private var controller: AnimationController? = null
    private val openStreetTrackAnimationListener =
        OpenStreetTrackAnimationListener(this)
    /**
     * Holds one entry per setTracks call, and redraw thins and draws each batch separately.
     * Copy-on-write lists give iterating threads a stable snapshot while new data is added.
     */
    private var tracksArrayList = CopyOnWriteArrayList<Collection<Track>>()
    /**
     * setEvents appends to this and only clear empties it; MapTouchListener skips its zoom redraw
     * while it is empty.
     */
    internal var eventCollection: MutableCollection<Event> = CopyOnWriteArrayList()
    internal var trackSettings = Settings<Track>(setOf())
    /**
     * Resolved once at construction and throws if the fragment is not attached to a context then.
     */
    private val context = fragment.context!!

    private lateinit var locationWrapper: LocationWrapper

    /**
     * LocationWrapper only gets a WeakReference to this lambda, so this strong field is what keeps
     * it reachable for self-position updates.
     */
    private val markerClusterItem: (MarkerClusterItem) -> Unit = { it -> onSelfPosition(it) }
    private val weakReferenceOnSelfPosition: WeakReference<(MarkerClusterItem) -> Unit> = WeakReference(markerClusterItem)
    internal var selfPositionMarker: Marker? = null
    /**
     * Stored by create and called from initializeMap once both wrappers exist, just before the
     * first redraw.
     */
    private lateinit var onMapReady: () -> Unit

    // Дискретность, "расчетная", в метрах
    private var distanceInPhone: Double = 0.0
    /**
     * The zoom level at which the map was last redrawn; MapTouchListener compares the live level
     * against it so that a pan without zooming causes no redraw.
     */
    internal var zoom = 0.0

    @Inject
    lateinit var preferencesRepositoryImpl: PreferencesRepositoryImpl

    // Список координат для всех объектов на карте - треков и геозон.
    var allTrackCoordinate: MutableCollection<Coordinate> =
        CopyOnWriteArrayList()

    // Список для геозон
    internal var pointsList: ArrayList<ArrayList<LatLng>> = arrayListOf()
    /**
     * colorList, titleList and idList are read at the same index as pointsList by drawZones and
     * the redraw runnables, so all four must stay the same length and order.
     */
    internal var colorList: ArrayList<String> = arrayListOf()
    internal var titleList: ArrayList<String> = arrayListOf()
    internal var idList: ArrayList<Int> = arrayListOf()

    // Разрешение экрана телефона по ширине (в пикселях)
    private val displayWidth = Omnicomm.getContext().resources.displayMetrics.widthPixels
    internal var marker: beltenix.omnicomm.system.report.map.Marker? = null
    internal var selfLocationPoint: GeoPoint? = null

    /**
     * Ground meters per screen pixel, recomputed by redraw; it keeps its previous value, 0 at
     * first, whenever the map view is missing.
     */
    private var metersInPx = 0.0

    /**
     * Injection fills preferencesRepositoryImpl here, before initializeMap hands it to both
     * wrappers.
     */
    init {
        OmnicommApplication.appComponent.inject(this)
    }

    override fun clearAllTrack() {
        tracksArrayList.clear()
    }

    /**
     * zoom clears and refills this same collection object, so the caller's collection ends up
     * holding the current track and geozone points.
     */
    override fun getCoordinate(
        allCoordinate: MutableCollection<Coordinate>,
        pointsList: ArrayList<ArrayList<com.google.android.gms.maps.model.LatLng>>
    ) {
        this.allTrackCoordinate = allCoordinate
        this.pointsList = pointsList
        zoom()
    }

    /**
     * Passes both the new ids and the currently stored ids to the track wrapper, then refits the
     * view.
     */
    override fun clearGeozone(newIdList: ArrayList<Int>) {
        wrapper?.clearGeofence(newIdList, idList)
        zoom()
    }

    /**
     * On tablets the combined coordinate list is emptied first. The lists are kept by reference,
     * so later changes the caller makes to them show up here. Before the map exists they are only
     * stored.
     */
    override fun drawGeofence(geofence: ArrayList<ArrayList<LatLng>>, color: ArrayList<String>, title: ArrayList<String>, idList: ArrayList<Int>) {
        if (ApplicationActivity.isTablet(OmnicommApplication.applicationContext.resources))
            allTrackCoordinate.clear()
        pointsList = geofence
        colorList = color
        titleList = title
        this.idList = idList
        // Рисуем геозоны, если они есть, но только если уже создан объект класса OpenStreetTrackWrapper, который все и отрисовывает на карте
        if (wrapper != null) {
            drawZones()
        }
    }

    /**
     * Copies each zone's values into locals before starting its thread, so a thread does no index
     * lookups on the shared lists. The threads run in no fixed order, and zoom is called right
     * away without waiting for them.
     */
    private fun drawZones() {
        if (pointsList.isNotEmpty())
            for (i in pointsList.indices) {
                val zoneGeofence = pointsList[i]
                val zoneColor = colorList[i]
                val zoneTitle = titleList[i]
                val zoneId = idList[i]
                ThreadWrapper(Thread(Runnable {
                    wrapper?.drawGeofence(
                        geofence = zoneGeofence,
                        color = zoneColor,
                        title = zoneTitle,
                        id = zoneId
                    )
                })).start()
            }
        zoom()
    }
    /**
     * Throws if called before initializeMap has created the map wrapper.
     */
    override fun getProjection(): Projection {
        return mapWrapper!!.getProjection()
    }

    /**
     * Only stores the callback, builds the event filter and settles how permissions are obtained;
     * the map itself is built later in initializeMap.
     */
    override fun create(onMapReady: () -> Unit) {
        this.onMapReady = onMapReady
        val settingToMapIconFactory = SettingIconToMapIconFactory()
        filter = FilterEventsBySettings(settingToMapIconFactory)

        val permissions = arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )

        // The map is built at once when both permissions are held or when
        // OmnicommApplication.isFirstRequestOSM is already set. Otherwise the permissions are
        // requested and the map is built from the request's action, and both flags are set right
        // after asking, before any answer arrives.
        if (permissions.all { fragment.isPermissionGranted(it) }) {
            onPermissionsGranted()
        } else if (OmnicommApplication.isFirstRequestOSM) {
            onPermissionsGranted()
        } else {
            fragment.requestPermission(permissions, action = {
                onPermissionsGranted()
            })
            OmnicommApplication.isFirstRequestOSM = true
            OmnicommApplication.isPermissionDeniedOSM = true
        }

        // This runs on every create whatever the permission outcome; positions come back through
        // the weak reference to onSelfPosition.
        val fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(WeakReference(fragment.activity!!.applicationContext).get()!!)
        locationWrapper = LocationWrapper(fusedLocationProviderClient, weakReferenceOnSelfPosition)
    }

    /**
     * Stores the device position so later redraws can pass it on, zooms to level 12 around it
     * inside fragment.syncThread, and adds the self-position marker outside that block.
     */
    private fun onSelfPosition(marker: MarkerClusterItem) {
        val lat = marker.position.latitude
        val lon = marker.position.longitude
        selfLocationPoint = GeoPoint(lat, lon)
        fragment.syncThread {
            mapWrapper?.zoomToLevel(Coordinate(Latitude(lat), Longitude(lon)), 12.0)
        }

        selfPositionMarker = mapWrapper?.addSelfPositionMarker(lat, lon)
    }

    override fun locationWrapper(): LocationWrapper {
        return locationWrapper
    }

    /**
     * Centers on the marker's latitude plus 0.01 degrees at zoom level 14, so the marker appears
     * off the middle of the screen rather than under it.
     */
    private fun zoomToMax(marker: beltenix.omnicomm.system.report.map.Marker) {
        mapWrapper?.zoomToLevel(
            Coordinate(
                marker.coordinate.latitude.plus(Latitude(0.01)),
                marker.coordinate.longitude
            ), 14.0
        )
    }

    /**
     * Measures the detail panel and turns its height into an upward pixel offset, then maps that
     * back to a coordinate through the current projection; for example, a 300 px panel gives
     * Point(0, -300).
     */
    private fun getMovedCoordinate(origin: Coordinate): Coordinate {
        val markerDetailView =
            this.fragment.view?.findViewById<MarkerDetailView>(R.id.markerDetailView)
        val pixelsHeight = markerDetailView?.measureAndGetHeight()

        // Throws if the panel is missing, because its height is unwrapped with !!.
        val moveCoordinateParam = MoveCoordinateParam(origin, Point(0, -pixelsHeight!!))
        val moveCoordinateByPoint = MoveCoordinateByPoint({ this.getProjection() })

        return moveCoordinateByPoint.get(moveCoordinateParam)
    }

    override fun getEvents(): Collection<Event> {
        return eventCollection
    }

    /**
     * Appends without removing duplicates; repeated calls add up until clear.
     */
    override fun setEvents(events: Collection<Event>) {
        eventCollection.addAll(events)
    }

    /**
     * Each call adds a new batch; clearAllTrack or clear empties them all.
     */
    override fun setTracks(tracks: Collection<Track>) {
        tracksArrayList.add(tracks)
    }

    override fun setSettings(settings: Settings<Track>) {
        trackSettings = settings
    }

    /**
     * Rebuilds allTrackCoordinate from every track marker plus every geozone vertex, passes it and
     * the zone lists to the track wrapper, then fits the view to those points.
     */
    override fun zoom() {
        // Перезаписываем координаты треков.
        allTrackCoordinate.clear()
        for (i in tracksArrayList.indices)
            allTrackCoordinate.addAll(tracksArrayList[i].map { it.marker.coordinate }
                .toMutableList())

        // Добавляем к координатам треков координаты геозон
        var geozoneCoordinatesList: MutableList<Coordinate> =
            CopyOnWriteArrayList<Coordinate>()
        if (pointsList.isNotEmpty()) {
            for (i in pointsList.indices)
                for (j in pointsList[i].indices)
                    geozoneCoordinatesList.add(convertLatLngToCoordinate(pointsList[i][j]))

            allTrackCoordinate.addAll(geozoneCoordinatesList)
        }

        // Передаем координаты треков и зон
        wrapper?.setLists(allTrackCoordinate, pointsList)

        // Выполняем Zoom
        if (allTrackCoordinate.isNotEmpty()) {
            // The fit is posted to the view's queue rather than run at once; nothing happens when
            // there are no points or the fragment has no view.
            fragment.view?.post { wrapper?.zoom(allTrackCoordinate) }
        }
    }

    private fun convertLatLngToCoordinate(latLng: LatLng) : Coordinate {
        return Coordinate(Latitude(latLng.latitude), Longitude(latLng.longitude))
    }

    override fun redraw(displayDefault: Boolean) {

        // Web Mercator ground resolution: 156543.03392 m/px at the equator at zoom 0, scaled by
        // cos(latitude) and halved per zoom level. For example, latitude 60 at zoom 10 gives
        // 156543.03392 × 0.5 / 1024 ≈ 76.4 m/px.
        if (mapWrapper?.mapView != null)
            ((156543.03392 * cos(mapWrapper?.mapView?.mapCenter!!.latitude * Math.PI / 180.0)
                    / 2.0.pow(mapWrapper?.mapView!!.zoomLevelDouble))).also { metersInPx = it }

        wrapper?.setMeterInPixel(metersInPx)

        // The screen width in meters divided by 2.5. For example, 76.4 m/px on a 1080 px screen
        // gives about 33,000 m, and delta below is 5% of that, about 1,650 m.
        distanceInPhone = metersInPx * displayWidth.toDouble() / 2.5

        // Минимальное расстояние между отрисовываемыми точками трека, в метрах
        val delta = distanceInPhone * 0.05

        // For each batch, keeps the first point and then each point at least delta meters from the
        // last kept one. The batch's final point is also collected as a car marker, whether or not
        // it was kept.
        if (tracksArrayList.isNotEmpty()) {
            val carMarkerList = CopyOnWriteArrayList<Track>()

            for (tracks in tracksArrayList) {
                val newTracksList = CopyOnWriteArrayList<Track>()
                if (tracks.isNotEmpty()) {
                    //** учавствует в рисовании трека
                    var oldMarker = tracks.elementAt(0)
                    newTracksList.add(oldMarker)

                    for (k in tracks.indices) {
                        if (getDistanceMeters(
                                CoordinateToLatLngFactory.get(oldMarker.marker.coordinate),
                                CoordinateToLatLngFactory.get(tracks.elementAt(k).marker.coordinate)
                            ) >= delta
                        ) {
                            newTracksList.add(tracks.elementAt(k))
                            oldMarker = tracks.elementAt(k)
                        }

                        //** carMarker
                        if (tracks.size - 1 == k)
                            carMarkerList.add(tracks.elementAt(k))
                    }
                }

                // Each batch is drawn on its own thread; an empty batch still starts one, with an
                // empty list.
                ThreadWrapper(Thread(RedrawTracksRunnable(newTracksList, this, delta, carMarkerList, displayDefault))).start()
            }

            // Draws the car markers, at most one per non-empty batch, on a separate thread started
            // after the loop.
            ThreadWrapper(Thread(Runnable {
                wrapper?.drawCarMarker(markerCarList = carMarkerList)
            })).start()
        }

        // These run on the calling thread right after the drawing threads start, without waiting
        // for them.
        mapWrapper?.addRotation()
        mapWrapper?.addTouchOverlay()
        mapWrapper?.invalidate()

        // Reselects the remembered marker so the selection is shown again after the map has been
        // redrawn.
        if (marker != null)
            wrapper?.selectMarker(marker!!)
    }

    /**
     * Uses the spherical law of cosines: the central angle in degrees times 60 arc minutes times
     * 1853.1596 m per minute. For example, two points one degree of latitude apart give 60 ×
     * 1853.1596 ≈ 111,190 m. It returns 0.0 if anything inside throws.
     */
    fun getDistanceMeters(pt1: LatLng, pt2: LatLng): Double {
        var distnaceMeters = 0.0

        try {
            val theta = pt1.longitude - pt2.longitude

            var distanceDegree = sin(Math.toRadians(pt1.latitude)) *
                    sin(Math.toRadians(pt2.latitude)) +
                    cos(Math.toRadians(pt1.latitude)) *
                    cos(Math.toRadians(pt2.latitude)) *
                    cos(Math.toRadians(theta))

            distanceDegree = acos(distanceDegree)

            distanceDegree = Math.toDegrees(distanceDegree)

            distnaceMeters = distanceDegree * 60 * 1853.1596
        } catch (e: Exception) {
            Log.e("Error getDistance", e.message ?: "")
        }

        return distnaceMeters
    }

    /**
     * Every tap empties the current car group. A marker with no related object returns false and
     * is left to osmdroid; all others are consumed and return true.
     */
    override fun onMarkerClick(mapMarker: Marker, mapView: MapView): Boolean {
        OmnicommApplication.currentGroupCars.clear()
        if (
            mapMarker.relatedObject == null
        ) {
            return false
        }

        // A system Marker is shown directly; otherwise the title chooses the dialog, and titles
        // other than "car" and "event" do nothing.
        if (mapMarker.relatedObject is beltenix.omnicomm.system.report.map.Marker) {
            onMarkerNavigateAndShow(mapMarkerToSystemMarker(mapMarker))
        } else
            if (mapMarker.title.isNullOrEmpty()) {
                Log.d("fix_group", "snippet ==null")
            } else
                if (mapMarker.title == "car"
                ) {
                    // The related object's text is a 1-based group number, so "3" reads
                    // allGroupCars[2].
                    OmnicommApplication.currentGroupCars.addAll(
                        OmnicommApplication.allGroupCars[mapMarker.relatedObject.toString().toInt() - 1])

                    // A track chosen in the dialog goes through the same geocode-then-select path
                    // as a single marker.
                    val dialogFragment = DialogGroupCar().newInstance()
                    dialogFragment.setClickListener(object : DialogGroupCar.MoveToMarkerCarInterface {
                        override fun onClickMarkerCar(track: Track) {
                            moveToSelectGroupMarkerCar(track)
                        }
                    })
                    dialogFragment.show(fragment.parentFragmentManager, "dialogGroupCar")

                } else if (mapMarker.title == "event") {

                    OmnicommApplication.currentGroupEvent =
                        OmnicommApplication.allGroupEvent[mapMarker.relatedObject.toString().toInt() - 1]

                    // Not cancelable, so the dialog closes only through its own controls; its
                    // cancel and selection callbacks go to MoveToMarkerEventListener.
                    val dialogFragment = DialogGroupEvent().newInstance()
                    dialogFragment.isCancelable = false
                    dialogFragment.setClickListener(MoveToMarkerEventListener(this))
                    dialogFragment.show(fragment.parentFragmentManager, "dialogGroupEvent")
                }
        return true
    }

    /**
     * Same steps as onMarkerNavigateAndShow, applied to the event's marker.
     */
    internal fun moveToSelectGroupMarkerEvent(event: Event) {
        if (isAddressEmpty(event.marker)) {
            val geocoder = GeocoderWrapper(context)
            geocoder.getAddressesAsync(event.marker.coordinate) {
                onAddressFound(it, event.marker)
            }
        } else {
            selectMarker(event.marker)
        }
    }

    private fun moveToSelectGroupMarkerCar(track: Track) {
        if (isAddressEmpty(track.marker)) {
            val geocoder = GeocoderWrapper(context)
            geocoder.getAddressesAsync(track.marker.coordinate) {
                onAddressFound(it, track.marker)
            }
        } else {
            selectMarker(track.marker)
        }
    }

    /**
     * Throws with the given message when relatedObject is null and with ClassCastException for any
     * other type; onMarkerClick calls it only after checking both.
     */
    private fun mapMarkerToSystemMarker(mapMarker: Marker): beltenix.omnicomm.system.report.map.Marker {
        return Objects.requireNonNull<Any>(
            mapMarker.relatedObject,
            "null cannot be cast to non-null type beltenix.omnicomm.system.report.map.Marker"
        ) as beltenix.omnicomm.system.report.map.Marker
    }

    /**
     * Geocodes the coordinate first when the marker has no address text and selects it in
     * onAddressFound; otherwise it selects the marker at once.
     */
    override fun onMarkerNavigateAndShow(marker: beltenix.omnicomm.system.report.map.Marker) {
        if (isAddressEmpty(marker)) {
            val geocoder = GeocoderWrapper(context)
            geocoder.getAddressesAsync(marker.coordinate) {
                onAddressFound(it, marker)
            }
        } else {
            selectMarker(marker)
        }
    }

    /**
     * An address whose text is blank or only whitespace counts as missing.
     */
    private fun isAddressEmpty(marker: beltenix.omnicomm.system.report.map.Marker): Boolean =
        marker.address == null || marker.address.toString().isBlank()

    /**
     * Caches the address on the marker so later taps skip geocoding, then selects it inside
     * fragment.syncThread.
     */
    private fun onAddressFound(
        address: beltenix.omnicomm.system.report.map.Address,
        marker: beltenix.omnicomm.system.report.map.Marker
    ) {
        marker.address = address
        fragment.syncThread {
            selectMarker(marker)
        }
    }

    /**
     * Highlights the marker, animates the camera to it and fills the detail panel; it throws if
     * the fragment has no view.
     */
    private fun selectMarker(marker: beltenix.omnicomm.system.report.map.Marker) {

        wrapper?.selectMarker(marker)
        mapWrapper?.animateTo(marker.coordinate)


        val markerDetailView =
            this.fragment.view!!.findViewById<MarkerDetailView>(R.id.markerDetailView)

        markerDetailView?.selectMarker(marker, isTrack = true)
    }

    /**
     * Only detaches the animation listener and releases the track wrapper; the stored tracks,
     * events and zones are kept.
     */
    override fun destroy() {
        controller?.removeAnimationListener(openStreetTrackAnimationListener)
        wrapper?.destroy()
    }

    override fun clear() {
        wrapper?.clear()
        tracksArrayList.clear()
        colorList.clear()
        titleList.clear()
        pointsList.clear()
        eventCollection.clear()
    }

    /**
     * Swaps a new map fragment into R.id.map and commits it synchronously. initializeMap needs
     * that fragment's view, so it runs from runOnCommit after the transaction executes. Allowing
     * state loss keeps the commit from throwing after the host's state is saved.
     */
    override fun onPermissionsGranted() {
        supportMapFragment = OpenStreetSupportFragment()

        val fragmentTransaction = fragment.childFragmentManager.beginTransaction()
        fragmentTransaction
            .replace(R.id.map, supportMapFragment)
            .runOnCommit {
                initializeMap()
            }
            .commitNowAllowingStateLoss()
    }

    /**
     * The order here matters. osmdroid configuration loads before the tile source is set, the
     * wrappers exist before onMapReady runs, and redraw comes last so its calls reach real
     * wrappers.
     */
    private fun initializeMap() {
        val mapView = supportMapFragment.view!!
            .findViewById<View>(R.id.mapview_osm) as OpenStreetMapView

        val ctx = fragment.context
        val preferenceManager = PreferenceManager.getDefaultSharedPreferences(ctx)

        Configuration.getInstance().load(ctx, preferenceManager)

        // set open sources tiles
        mapView.setTileSource(TileSourceFactory.DEFAULT_TILE_SOURCE)

        //** отслеживание зума для перерисовки геозоны
        mapView.setOnTouchListener(MapTouchListener(this))

        // Zooming hides the detail panel and clears its selection, while scrolling only hides it.
        mapView.addMapListener(object : MapListener {
            override fun onZoom(event: ZoomEvent): Boolean {
                fragment.view!!
                    .findViewById<MarkerDetailView>(R.id.markerDetailView).apply {
                        visibility = View.GONE
                        clearSelection()
                    }
                return true
            }

            override fun onScroll(event: ScrollEvent): Boolean {
                fragment.view!!
                    .findViewById<MarkerDetailView>(R.id.markerDetailView).apply {
                        visibility = View.GONE
                    }
                return true
            }
        })


        // The track wrapper is built from the map wrapper, so this one has to be created first.
        mapWrapper = OpenStreetMapWrapper(fragment, mapView, false, preferencesRepository = preferencesRepositoryImpl)

        wrapper = OpenStreetTrackWrapper(fragment, mapView, this.mapWrapper!!, this, preferencesRepositoryImpl)
        wrapper?.deleteCoordinateForZoomListener(this)
        // This cast throws if the map view's controller is not an AnimationController.
        controller = mapView.controller as AnimationController
        controller!!.addAnimationListener(openStreetTrackAnimationListener)


        // The first click listener zooms to the marker at level 14 and selects it; the second
        // passes the marker to MarkerCoordinateCopy.copy.
        fragment.view!!.findViewById<MarkerDetailView>(R.id.markerDetailView)
            .create(MarkerClickListener({
                // zoom + select
                zoomToMax(it)
                selectMarker(it)
            }), MarkerClickListener({
                MarkerCoordinateCopy.copy(context, it)
            }))

        // The caller's ready callback runs before the first redraw, so anything it sets through
        // the setters is drawn right away.
        onMapReady()

        redraw()
    }

    /**
     * Holds one thinned batch of tracks for drawing on a worker thread.
     */
    private class RedrawTracksRunnable(
        private val newTracksList: Collection<Track>,
        private val map: ReportTrackOpenStreetMap,
        private val delta: Double,
        private val carMarkerList: Collection<Track>,
        private val displayDefault: Boolean
    ) : Runnable {
        /**
         * Events are filtered and the self position read at run time, not at creation, so they
         * reflect whatever the map holds when the thread runs.
         */
        override fun run() {
            map.wrapper?.redraw(
                tracks = newTracksList,
                events = map.filter.get(map.eventCollection, map.trackSettings),
                selfLocation = map.selfLocationPoint,
                selfPositionMarker = map.selfPositionMarker,
                displayDefault = displayDefault
            )
        }

    }

}
