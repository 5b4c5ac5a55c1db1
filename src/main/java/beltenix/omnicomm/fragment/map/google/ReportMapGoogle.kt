/*
 * Shows report vehicle markers and geofence polygons on a Google map inside a fragment, clusters
 * the vehicles and drives a marker detail view. create checks the location permission, and
 * onPermissionsGranted swaps in a SupportMapFragment. MapWrapper then calls setupMap, which wires
 * the detail view and map tap, draws the stored zones and builds a ClusterWrapper whose callback
 * setupCluster installs the cluster listeners, sets isMapReady and calls onMapReady. Markers
 * arrive through setCollection and setSettings and are filtered and clustered in redraw. Zone data
 * live in four parallel lists, and drawn shapes are kept by zone id so clearGeozone can remove
 * them.
 */
package beltenix.omnicomm.fragment.map.google

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolygonOptions
import com.google.maps.android.clustering.ClusterManager

import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.concurrent.CopyOnWriteArrayList

import javax.inject.Inject

import beltenix.omnicomm.activity.application.ApplicationActivity
import beltenix.omnicomm.data.repository.PreferencesRepositoryImpl
import beltenix.omnicomm.fragment.ApplicationFragment
import beltenix.omnicomm.fragment.map.ReportMap
import beltenix.omnicomm.fragment.map.settings.MapSettingIconToMarkerIcon
import beltenix.omnicomm.fragment.track.MapZoom
import beltenix.omnicomm.system.application.OmnicommApplication
import beltenix.omnicomm.system.car.Id
import beltenix.omnicomm.system.report.map.Coordinate
import beltenix.omnicomm.system.report.map.Latitude
import beltenix.omnicomm.system.report.map.Longitude
import beltenix.omnicomm.system.report.map.Marker
import beltenix.omnicomm.system.report.settings.Settings
import beltenix.omnicomm.view.map.marker.detail.MarkerClickListener
import beltenix.omnicomm.view.map.marker.detail.MarkerDetailView

import ru.cydelio.omnicomm.R

/**
 * The class calls fused location APIs in zoomToUserLocation with no local permission check; create
 * decides beforehand whether ACCESS_FINE_LOCATION is requested.
 */
@SuppressLint("MissingPermission")
class ReportMapGoogle(
    private val fragment: ApplicationFragment,
    private val type: Int,
    private val isTrafficEnabled: Boolean,
    private val isTablet: Boolean,
    private val isNotification: Boolean
) : ReportMap(fragment) {

    /**
     * Null until the transaction in onPermissionsGranted commits; updateCoordinates,
     * onMarkerNavigate, zoomItems and setupMap use map!! and so must run after that.
     */
    private var map: MapWrapper? = null
    /**
     * cluster, clusterManager and googleMap are assigned in setupMap and setupCluster; reading
     * them earlier throws UninitializedPropertyAccessException, which is why drawGeofence and
     * destroy test isInitialized first.
     */
    private lateinit var cluster: ClusterWrapper<MarkerClusterItem>
    private lateinit var clusterManager: ClusterManager<MarkerClusterItem>
    private lateinit var googleMap: GoogleMap
    /**
     * Car the navigate button acts on; set by onMarkerClick or by redraw when exactly one marker
     * exists, and required before redraw's tracking branch does anything.
     */
    private lateinit var currentIdCar: Id
    /**
     * True only between the second and third press of the navigate button; while set, redraw
     * follows only currentIdCar and drawZones skips its zoom.
     */
    private var isVehicleTracking: Boolean = false
    /**
     * Id of the last tapped marker, cleared by a map tap; redraw feeds it back into onMarkerClick
     * so the selection survives a data refresh.
     */
    private var idClickedOnMarker: Long? = null

    /**
     * Entry i of pointsList, colorList, titleList and idList all describe one zone; drawZones
     * reads them by the index into idList, so the four lists must have matching lengths.
     */
    private var pointsList = ArrayList<ArrayList<LatLng>>()
    private var colorList = ArrayList<String>()
    private var titleList = ArrayList<String>()
    private var idList = ArrayList<Int>()

    /**
     * Keyed by zone id. A key in mapIdPolygone means the zone is already on the map, and drawZones
     * skips it.
     */
    private var mapIdTitleMarker: MutableMap<Int, com.google.android.gms.maps.model.Marker> = mutableMapOf()
    private var mapIdPolygone: MutableMap<Int, com.google.android.gms.maps.model.Polygon> = mutableMapOf()

    init {
        // Runs before the property initializers below it, and sets preferencesRepositoryImpl.
        OmnicommApplication.appComponent.inject(this)
    }

    @Inject
    lateinit var preferencesRepositoryImpl: PreferencesRepositoryImpl
    /**
     * The fragment must be attached here, or activity!! throws; the location client is built from
     * the application context rather than the activity.
     */
    private val weakReferenceAppContext =  WeakReference(fragment.activity!!.applicationContext)
    private val fusedLocationProviderClient =  LocationServices.getFusedLocationProviderClient(weakReferenceAppContext.get()!!)
    /**
     * Starts true and is updated by setCollection; once markers exist, the location callback stops
     * following the user.
     */
    private var isCollectionEmpty = true
    /**
     * Points the camera is fitted to. On tablets it is cleared before each zoom and each
     * drawGeofence call; on other devices it is trimmed only by clearGeozone.
     */
    var allCoordinate: MutableCollection<Coordinate> = CopyOnWriteArrayList()

    private lateinit var locationCallback: LocationCallback

    /**
     * Set back to FirstClick by destroy, by the third press, and by a tap on a different car.
     */
    private var currentClick: EnumClick = EnumClick.FirstClick

    /**
     * When true, the location callback stops following the user.
     */
    private var isMapTouched: Boolean = false

    /**
     * Captured at construction, so the fragment must already have a context.
     */
    private val context = fragment.context!!

    // State of the navigate button in the marker detail view
    enum class EnumClick {
        FirstClick,
        SecondClick,
        ThirdClick
    }

    /**
     * Empties only the zone data lists; polygons, title markers and the id maps stay on the map.
     */
    override fun clear() {
        pointsList.clear()
        colorList.clear()
        titleList.clear()
        idList.clear()
    }

    /**
     * Removes every zone whose id is in the current idList but not in newIdList. For example,
     * idList [1, 2, 3] with newIdList [2, 3] removes zone 1's polygon, title marker and vertex
     * coordinates, then refits the camera. It reads the old idList, so it has to run before
     * drawGeofence replaces that list.
     */
    override fun clearGeozone(newIdList: ArrayList<Int>) {
        val listID = idList.filter { !newIdList.contains(it) }
        listID.forEach {

            if (mapIdPolygone.containsKey(it)) {
                val polyg: List<LatLng>? = mapIdPolygone[it]?.points

                // Each vertex of the removed polygon is taken out of allCoordinate, so the later
                // zoom no longer includes it.
                polyg?.forEach { latLng ->
                    if (latLng != null) {
                        val coordi = convertLatLngToCoordinate(latLng)
                        allCoordinate.remove(coordi)
                        pointsList.remove(polyg)
                    }
                }
                // Polygon.remove takes the shape off the map. Dropping the key afterwards lets
                // drawZones draw that id again if it comes back.
                mapIdPolygone[it]?.remove()

                mapIdPolygone.remove(it)
            }
            if (mapIdTitleMarker.containsKey(it)) {
                mapIdTitleMarker[it]?.remove()
                mapIdTitleMarker.remove(it)
            }

        }

        zoom()

    }

    /**
     * Replaces the stored zone lists with the caller's lists, which are assigned rather than
     * copied. The lists are drawn at once only when the map is ready.
     */
    override fun drawGeofence(
        geofence: ArrayList<ArrayList<LatLng>>,
        color: ArrayList<String>,
        title: ArrayList<String>,
        idList: ArrayList<Int>
    ) {
        val appContext = OmnicommApplication.applicationContext
        // On tablets, stale points are dropped so the next zoom fits only current data.
        if (ApplicationActivity.isTablet(appContext.resources)) {
            allCoordinate.clear()
        }

        pointsList = geofence
        colorList = color
        titleList = title
        this.idList = idList
        // Before the map is set up, the zones are only stored here; setupMap draws them.
        if (map != null && this::googleMap.isInitialized) {
            drawZones()
        }

    }

    /**
     * Draws each zone whose id has no polygon yet, taking its vertices, colour and title from the
     * same index, then fits the camera unless a vehicle is being tracked. Zones already drawn are
     * left untouched.
     */
    private fun drawZones() {
        if (idList.isNotEmpty()) {
            idList.forEachIndexed { index, i ->
                if (!mapIdPolygone.containsKey(i)) {
                    drawGeofence(pointsList[index], colorList[index], titleList[index], i)
                }
            }
            if (!isVehicleTracking) {
                zoom()
            }
        }

    }

    /**
     * Draws one zone and places its label at the arithmetic mean of its vertices. For example,
     * vertices (0,0), (0,2), (2,2) and (2,0) put the label at (1,1). Here index is the zone id,
     * not a list position.
     */
    fun drawGeofence(geofence: ArrayList<LatLng>, color: String, title: String, index: Int) {
        // Color.parseColor accepts forms such as "#RRGGBB" or a colour name and throws
        // IllegalArgumentException otherwise; such zones are drawn green.
        var color = try {
            Color.parseColor(color)
        } catch (e: IllegalArgumentException) {
            Color.GREEN
        }
        drawLineGeofence(geofence, color, index)
        val list = ArrayList<Coordinate>()
        geofence.forEach {
            list.add(convertLatLngToCoordinate(it))
        }
        var latitude = 0.0
        var longitude = 0.0
        list.forEach {
            latitude += it.latitude.toDouble()
            longitude += it.longitude.toDouble()
        }
        latitude /= (list.count().toDouble())
        longitude /= (list.count().toDouble())

        drawTitleMarker(convertLatLngToCoordinate(LatLng(latitude, longitude)), title, index)
    }

    private fun convertLatLngToCoordinate(latLng: LatLng) =
        Coordinate(
            Latitude(latLng.latitude),
            Longitude(latLng.longitude)
        )

    /**
     * Renders the title text into a bitmap used as the marker icon, so the label is drawn on the
     * map itself. The bitmap is the text bounds plus 2 px on every side.
     */
    fun drawTitleMarker(centerGeofence: Coordinate, text: String, index: Int) {
        val textView = TextView(fragment.context)
        textView.text = text
        textView.textSize = 12f
        val paint = textView.paint
        val boundsText = Rect()
        // Bounds are measured before the alignment changes; they only give the bitmap size and the
        // baseline offset.
        paint.getTextBounds(text, 0, textView.length(), boundsText)
        paint.textAlign = Paint.Align.CENTER
        val textBitmap = Bitmap.createBitmap(
            boundsText.width() + 4,
            boundsText.height() + 4,
            Bitmap.Config.ARGB_8888
        )
        val textCanvas = Canvas(textBitmap)

        paint.color = Color.BLACK
        // The x value is the bitmap centre because the paint uses CENTER alignment. The baseline
        // sits 2 px plus the descent above the bottom. For example, bounds of height 14 with
        // bottom 3 give an 18 px bitmap and a baseline at y 13.
        textCanvas.drawText(
            text,
            textCanvas.width / 2f,
            textCanvas.height - 2f - boundsText.bottom,
            paint
        )

        val markerOptions = MarkerOptions()
            .position(CoordinateToLatLngFactory.get(centerGeofence))
            .icon(BitmapDescriptorFactory.fromBitmap(textBitmap))

        val mark: com.google.android.gms.maps.model.Marker = googleMap.addMarker(markerOptions)
        mark.showInfoWindow()
        // Kept by zone id so clearGeozone can remove the label together with its polygon.
        mapIdTitleMarker[index] = mark


    }

    /**
     * The fill reuses the stroke's RGB at alpha 40 of 255; for example, Color.GREEN (0xFF00FF00)
     * gives the fill 0x2800FF00, while the stroke keeps the full colour.
     */
    fun drawLineGeofence(coordinates: List<LatLng>, color: Int, index: Int) {
        val newColor = Color.argb(
            40,
            Color.red(color),
            Color.green(color),
            Color.blue(color)

        )

        val polygonOptions = PolygonOptions()
            .addAll(coordinates)
            .strokeWidth(5f)
            .fillColor(newColor)
            .strokeColor(color)
            .geodesic(true)
        // Stored by zone id; this entry is what makes drawZones treat the zone as already drawn.
        val pol = googleMap.addPolygon(polygonOptions)
        mapIdPolygone[index] = pol
    }

    /**
     * Replaces the listeners with no-ops. The marker listener returns true, which tells GoogleMap
     * the tap is consumed, so no default camera move or info window follows. googleMap must
     * already be set.
     */
    override fun clearListeners() {
        googleMap.setOnMapClickListener { }
        googleMap.setOnCameraMoveListener { }
        googleMap.setOnCameraIdleListener { }
        googleMap.setOnMarkerClickListener { true }
    }

    /**
     * Zooms to level 18 on the marker and selects it in the detail view once the zoom finishes; it
     * does nothing while map is null.
     */
    override fun onMarkerNavigateAndShow(marker: Marker) {
        val mapCallback = MapCallback({
            val markerDetailView = fragment.requireView()
                .findViewById<MarkerDetailView>(R.id.markerDetailView)
            markerDetailView?.selectMarker(marker)
        }, {

        })
        map?.also { MapZoomToLevel(it).zoom(CoordinateToLatLngFactory.get(marker.coordinate), 18f, mapCallback) }
    }

    /**
     * The map is built straight away if the permission is granted, or if a request was already
     * made earlier. Otherwise the permission is requested with onPermissionsGranted as the
     * callback, and both flags are set before any answer arrives. With isPermissionDeniedGoogle
     * set, setupCluster skips the location lookup and the move to the user's position.
     */
    override fun create(onMapReady: () -> Unit, isNameEnabled: Boolean) {
        super.create(onMapReady, isNameEnabled)
        val permissionArray = arrayOf(
            ACCESS_FINE_LOCATION
        )
        if (permissionArray.all { fragment.isPermissionGranted(it) }) {
            onPermissionsGranted()
        } else if (OmnicommApplication.isFirstRequestGoogle) {
            onPermissionsGranted()
        } else {
            fragment.requestPermission(permissionArray, ::onPermissionsGranted)
            OmnicommApplication.isFirstRequestGoogle = true
            OmnicommApplication.isPermissionDeniedGoogle = true
        }
    }

    /**
     * Stores the markers, records whether they are empty for the location callback, and redraws on
     * syncThread without zooming.
     */
    override fun setCollection(collection: Collection<Marker>) {
        markers = collection
        isCollectionEmpty = markers.isEmpty()
        fragment.syncThread {
            redraw(collection, false)
        }
    }

    /**
     * Updates the filter settings and redraws the current markers with redraw's default zoom
     * argument.
     */
    override fun setSettings(settings: Settings<Marker>) {
        reportFilter.settings = settings
        fragment.syncThread {
            redraw(markers)
        }
    }

    override fun setIsAllowShowingDetailBar(isAllowShowingDetailBar: Boolean) {}

    /**
     * Resets the navigate icon and the tracking state, then releases the location wrapper and the
     * map. Location updates are removed only if zoomToUserLocation has created the callback. The
     * fragment view must still exist.
     */
    override fun destroy() {
        val markerDetailView = fragment.requireView()
            .findViewById<MarkerDetailView>(R.id.markerDetailView)

        val navigate = markerDetailView
            .findViewById<AppCompatImageView>(R.id.marker_navigate)
        navigate.setImageResource(R.drawable.ic_car_info_address)
        currentClick = EnumClick.FirstClick
        isVehicleTracking = false

        locationWrapper.destroy()
        map?.destroy()
        if (this::locationCallback.isInitialized) {
            fusedLocationProviderClient?.removeLocationUpdates(locationCallback)
        }
    }

    /**
     * Does nothing until setupCluster has set isMapReady, or when the collection is empty, so the
     * markers already drawn stay. The markers are filtered and wrapped as cluster items. Without
     * tracking, the previous tap selection is restored or cleared, and a single marker is
     * auto-selected. With tracking, only currentIdCar is followed.
     */
    override fun redraw(collection: Collection<Marker>, zoom: Boolean) {
        if (!isMapReady || collection.isEmpty()) {
            return
        }
        val markers = getFilteredCollection(
            collection,
            preferencesRepositoryImpl,
            isNotification,
            true
        )
        val items = ArrayList<MarkerClusterItem>()
        markers.forEach {
            items.add(MarkerClusterItem(it))
        }
        if (map?.map != null) {
            drawMarkers(items)
        }
        if (!isVehicleTracking) {
            val markerDetailView = fragment.requireView()
                .findViewById<MarkerDetailView>(R.id.markerDetailView)
            // When the stored id is not among the filtered items, the detail view is left as it
            // is; clearSelection runs only when no id is stored.
            idClickedOnMarker?.also {
                val markerInfo = items.firstOrNull { item ->
                    item.markerIcon.marker.id.toLong() == it
                }
                markerInfo
                    ?.also {
                        if (map?.map != null) {
                            map?.map?.also { map ->
                                onMarkerClick(googleMap = map, item = it)
                            }
                        }
                    }

            } ?: markerDetailView?.clearSelection()
            if (zoom) {
                zoomItems(items, MapCallback.EMPTY)
            }
            // Uses the unfiltered field markers. Exactly one car, no zones and not the
            // tablet-with-notification case make that car selected and currentIdCar.
            if((this.markers.size == 1 && (!isTablet || !isNotification)) && pointsList.size == 0) {
                this.markers.elementAtOrNull(0)?.also {
                    markerDetailView?.selectMarker(it, isNotification)
                    currentIdCar = it.id
                }
            }
            // Here markers is the filtered local list; when the filter leaves exactly one item,
            // that item is selected.
            if (markers.size == 1 && collection.isNotEmpty()) {
                markers.elementAtOrNull(0)?.also {
                    markerDetailView?.selectMarker(it.marker)
                }
            }

        } else if (this::currentIdCar.isInitialized) {
            // The tracked marker passes through the same filter as the normal path. If the filter
            // drops it, zoomItems gets an empty list and does nothing, but onMarkerNavigate still
            // zooms to level 18.
            val mutList: MutableCollection<Marker> = CopyOnWriteArrayList()
            collection.forEachIndexed { index, marker ->

                if (collection.elementAt(index).id == currentIdCar) {
                    val markerDetailView = fragment.requireView()
                        .findViewById<MarkerDetailView>(R.id.markerDetailView)
                    markerDetailView?.selectMarker(collection.elementAt(index))
                    mutList.add(collection.elementAt(index))

                    val filteredMarkers = getFilteredCollection(
                        mutList,
                        preferencesRepositoryImpl,
                        isNotification,
                        true
                    )
                    val clusterItems = ArrayList<MarkerClusterItem>()
                    filteredMarkers.forEach {
                        clusterItems.add(MarkerClusterItem(it))
                    }
                    zoomItems(clusterItems, MapCallback.EMPTY)
                    onMarkerNavigate(collection.elementAt(index).coordinate)
                }
            }
        }
    }

    /**
     * Adds the marker coordinates and every zone vertex to allCoordinate and fits the camera to
     * them; with no points the camera is left alone.
     */
    fun zoom() {
        val appContext = OmnicommApplication.applicationContext
        if (ApplicationActivity.isTablet(appContext.resources)) {
            allCoordinate.clear()
        }
        markers.forEachIndexed { _, _ ->
            val coos: MutableCollection<Coordinate> = CopyOnWriteArrayList()
            markers.forEach {
                coos.add(it.coordinate)
            }
            allCoordinate.addAll(coos)
        }

        val collectionPoligone: MutableCollection<Coordinate> = CopyOnWriteArrayList()
        if (pointsList.isNotEmpty()) {

            pointsList.forEachIndexed { index, _ ->

                pointsList[index].forEachIndexed { indexPol, _ ->

                    collectionPoligone.add(convertLatLngToCoordinate(pointsList[index][indexPol]))
                }
            }
            allCoordinate.addAll(collectionPoligone)
        }

        if (allCoordinate.isNotEmpty()) {
            updateCoordinates(allCoordinate)
        }
    }

    /**
     * Converts to LatLng and lets MapZoom fit them; map must be non-null here.
     */
    private fun updateCoordinates(coordinate: Collection<Coordinate>) {
        val items = ArrayList<LatLng>()
        coordinate.forEach {
            items.add(CoordinateToLatLngFactory.get(it))
        }
        MapZoom(map!!).zoom(items)
    }

    /**
     * Replaces the R.id.map container synchronously. MapWrapper is created in runOnCommit, so map
     * stays null until the fragment is in place, and commitNowAllowingStateLoss still runs after
     * state has been saved.
     */
    override fun onPermissionsGranted() {
        val supportMapFragment = SupportMapFragment.newInstance()

        fragment.childFragmentManager
            .beginTransaction()
            .replace(R.id.map, supportMapFragment, null)
            .runOnCommit {
                map = MapWrapper(supportMapFragment, ::setupMap, type, isTrafficEnabled)
            }
            .commitNowAllowingStateLoss()
    }

    /**
     * MapWrapper's ready callback. googleMap is stored before drawZones because drawZones draws
     * through it. clear removes any earlier shapes first, and the ClusterWrapper is built last
     * with map!!.
     */
    private fun setupMap(googleMap: GoogleMap) {
        fragment.syncThread {
            val markerDetailView = fragment.requireView()
                .findViewById<MarkerDetailView>(R.id.markerDetailView)

            // Navigate button cycles: center on marker -> track vehicle -> stop tracking
            markerDetailView.create(MarkerClickListener {
                when (currentClick) {
                    EnumClick.FirstClick -> {
                        onMarkerNavigate(it.coordinate)
                        currentClick = EnumClick.SecondClick
                    }
                    EnumClick.SecondClick -> {

                        // Start tracking the vehicle
                        val markerDetailView = fragment.requireView()
                            .findViewById<MarkerDetailView>(R.id.markerDetailView)

                        val navigate = markerDetailView
                            .findViewById<AppCompatImageView>(R.id.marker_navigate)
                        // The active icon marks tracking; from now on redraw follows currentIdCar
                        // and drawZones no longer zooms.
                        navigate.setImageResource(R.drawable.activ_geotag)
                        isVehicleTracking = true
                        currentClick = EnumClick.ThirdClick

                    }
                    EnumClick.ThirdClick -> {

                        val markerDetailView = fragment.requireView()
                            .findViewById<MarkerDetailView>(R.id.markerDetailView)

                        val navigate =markerDetailView
                            .findViewById<AppCompatImageView>(R.id.marker_navigate)
                        // Back to the idle state; the next press centres on the marker again.
                        navigate.setImageResource(R.drawable.inactiv_geotag)
                        currentClick = EnumClick.FirstClick
                        isVehicleTracking = false

                    }
                }
            },
                    MarkerClickListener {
                        // The second listener copies the marker's coordinate.
                        MarkerCoordinateCopy.copy(context = fragment.context!!, marker = it)
                    }
            )

            this.googleMap = googleMap
            // A tap on empty map clears the selection and forgets the tapped id, so the next
            // redraw does not reselect it.
            googleMap.setOnMapClickListener {
                val markerDetailView = fragment.requireView()
                    .findViewById<MarkerDetailView>(R.id.markerDetailView)
                markerDetailView?.clearSelection()
                idClickedOnMarker = null
            }
            googleMap.clear()
            drawZones()

            googleMap.uiSettings.apply {
                isMyLocationButtonEnabled = true
            }

            cluster = ClusterWrapper(
                fragment.context!!,
                map!!,
                ::setupCluster
            )
        }
    }

    /**
     * The ClusterManager receives camera-idle events to recluster and marker taps to route them.
     * Cluster taps zoom into the cluster, and item taps go to onMarkerClick; both return true to
     * consume the tap. isMapReady is set only here, so redraw draws nothing before this.
     */
    private fun setupCluster(googleMap: GoogleMap?, clusterManager: ClusterManager<MarkerClusterItem>) {

        this.clusterManager = clusterManager

        googleMap?.setOnCameraIdleListener(clusterManager)
        googleMap?.setOnMarkerClickListener(clusterManager)

        val context = fragment.context!!
        googleMap?.also {
            MapClusterRenderer(
                context,
                it,
                clusterManager,
                MarkerClusterItemToBitmapDescriptor(
                    context,
                    MapSettingIconToMarkerIcon(),
                    isNameEnabled
                ),
                preferencesRepositoryImpl
            )
        }

        clusterManager.setOnClusterClickListener {
            cluster.zoomToCluster(it)
            true
        }

        clusterManager.setOnClusterItemClickListener { item: MarkerClusterItem ->
            googleMap?.also { onMarkerClick(it, item) }
            true
        }

        // Set before onMapReady, so redraws triggered by that callback go through.
        isMapReady = true
        onMapReady()

        if (!OmnicommApplication.isPermissionDeniedGoogle) {
            locationWrapper.getLocationAsync()
        }

        // Centres on the user only when there is nothing else to show and this is not a
        // notification view.
        if (markers.isEmpty() && pointsList.isEmpty() && !OmnicommApplication.isPermissionDeniedGoogle && !isNotification) {
            zoomToUserLocation()
        }
    }

    /**
     * Asks for high-accuracy fixes every 1000 ms. Each fix animates the camera to the user at zoom
     * 13 until markers arrive or the map is touched; on tablets it also stops once zones exist.
     */
    fun zoomToUserLocation() {

        val locationRequest = LocationRequest().apply {
            interval = 1000
            fastestInterval = 1000
            priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        }

        locationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult?) {
                locationResult?.locations?.forEach { location ->
                    if (!isCollectionEmpty || isMapTouched) {
                        fusedLocationProviderClient.removeLocationUpdates(locationCallback)
                    } else {
                        val appContext = OmnicommApplication.applicationContext
                        if (ApplicationActivity.isTablet(appContext.resources)) {
                            if (pointsList.isEmpty()) {
                                googleMap.animateCamera(
                                    CameraUpdateFactory.newLatLngZoom(
                                        LatLng(location.latitude, location.longitude),
                                        13f
                                    )
                                )
                            } else {
                                fusedLocationProviderClient.removeLocationUpdates(locationCallback)
                            }
                        } else {
                            googleMap.animateCamera(
                                CameraUpdateFactory.newLatLngZoom(
                                    LatLng(location.latitude, location.longitude),
                                    13f
                                )
                            )
                        }
                    }
                }
            }
        }
        fusedLocationProviderClient.requestLocationUpdates(locationRequest, locationCallback, null)
    }

    /**
     * The self marker is ignored. Outside notification mode it stores the tapped id and pans to
     * the marker, and selects it in the detail view after the animation. A tap on a car other than
     * currentIdCar resets the navigate button and stops tracking. The tapped car then always
     * becomes currentIdCar.
     */
    private fun onMarkerClick(googleMap: GoogleMap, item: MarkerClusterItem) {
        val markerIcon = item.markerIcon
        if (markerIcon == reportFilter.selfMarker) {

            return
        }

        if (!isNotification) {

            idClickedOnMarker = markerIcon.marker.id.toLong()

            googleMap.animateCamera(
                CameraUpdateFactory.newLatLng(item.position),
                AnimationCallback(
                    {
                        val markerDetailView = fragment.requireView()
                            .findViewById<MarkerDetailView>(R.id.markerDetailView)
                        markerDetailView?.selectMarker(markerIcon.marker)
                    },
                    {}
                )
            )
        }
        if (this::currentIdCar.isInitialized) {
            if (item.getID() != currentIdCar) {
                val markerDetailView = fragment.requireView()
                    .findViewById<MarkerDetailView>(R.id.markerDetailView)

                val navigate =
                    markerDetailView.findViewById<AppCompatImageView>(R.id.marker_navigate)
                navigate.setImageResource(R.drawable.ic_car_info_address)
                currentClick = EnumClick.FirstClick
                isVehicleTracking = false
            }
        }
        currentIdCar = item.getID()
    }

    /**
     * Zooms to level 18 on the coordinate and refreshes the detail view once the animation ends;
     * map must be non-null.
     */
    override fun onMarkerNavigate(coordinate: Coordinate) {
        val mapCallback = MapCallback({
            val markerDetailView = fragment.requireView()
                .findViewById<MarkerDetailView>(R.id.markerDetailView)
            markerDetailView?.redraw()
        }, {
        })
        MapZoomToLevel(map!!).zoom(CoordinateToLatLngFactory.get(coordinate), 18f, mapCallback)

    }

    // Zooms the map to fit the given items
    private fun zoomItems(collection: Collection<MarkerClusterItem>, mapCallback: MapCallback) {
        fragment.syncThread {
            val coo: MutableCollection<Coordinate> = CopyOnWriteArrayList()
            collection.forEach { marker -> coo.add(marker.markerIcon.marker.coordinate) }

            val listLatlng = ArrayList<LatLng>()
            coo.forEach { listLatlng.add(CoordinateToLatLngFactory.get(it)) }
            // No items leave the camera alone, and one item centres on it at zoom 8. Two or more
            // are fitted by MapZoom; for example, three cars in different cities are all framed.
            when (collection.size) {
                0 -> Unit
                1 -> MapZoomToLevel(map!!).zoom(
                    CoordinateToLatLngFactory.get(coo.first()),
                    8f,
                    mapCallback
                )
                else -> MapZoom(map!!).zoom(listLatlng)
            }
        }
    }

    /**
     * The cluster wrapper does the clustering and rendering of the items.
     */
    private fun drawMarkers(items: Collection<MarkerClusterItem>) {
        cluster.redraw(items)
    }

    /**
     * Does nothing while map is still null.
     */
    override fun displayDefault() {
        map?.displayDefault()
    }
}
