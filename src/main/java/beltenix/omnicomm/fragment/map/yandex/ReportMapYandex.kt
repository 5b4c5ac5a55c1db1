/*
 * Shows report markers and geofences on a Yandex map hosted in a child YandexMapSupportFragment,
 * and sends every drawing, selection and camera request to a YandexMapWrapper that is held only
 * through a weak reference. Geofences arrive as parallel lists (points, colors, titles, ids). They
 * are stored here and drawn again on each redraw, and their vertices are merged with marker
 * positions into allCoordinate so the camera can fit both. create must run first: redraw returns
 * early until initializeMap sets isMapReady, and calls made through ?.get() do nothing while the
 * wrapper is absent. Static flags on YandexMapWrapper (vehicle tracking, click stage, current car)
 * decide which branch redraw takes and whether refitting happens.
 */
package beltenix.omnicomm.fragment.map.yandex

import androidx.appcompat.widget.AppCompatImageView
import com.google.android.gms.maps.model.LatLng
import com.yandex.mapkit.geometry.BoundingBox
import com.yandex.mapkit.geometry.Point
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList
import javax.inject.Inject
import beltenix.omnicomm.activity.application.ApplicationActivity
import beltenix.omnicomm.data.repository.PreferencesRepositoryImpl
import beltenix.omnicomm.fragment.ApplicationFragment
import beltenix.omnicomm.fragment.map.ReportMap
import beltenix.omnicomm.fragment.map.google.MarkerCoordinateCopy
import beltenix.omnicomm.fragment.track.DeleteCoordinateForZoom
import beltenix.omnicomm.system.application.OmnicommApplication
import beltenix.omnicomm.system.report.map.Coordinate
import beltenix.omnicomm.system.report.map.Latitude
import beltenix.omnicomm.system.report.map.Longitude
import beltenix.omnicomm.system.report.map.Marker
import beltenix.omnicomm.system.report.settings.Settings
import beltenix.omnicomm.view.map.marker.detail.MarkerClickListener
import beltenix.omnicomm.view.map.marker.detail.MarkerDetailView
import ru.cydelio.omnicomm.R

/**
 * isTrafficEnabled and isNotification are passed to the wrapper and the marker filter, and
 * isTablet only affects the single-marker auto-selection in redraw.
 */
class ReportMapYandex(
    private val fragment: ApplicationFragment,
    private val isTrafficEnabled: Boolean,
    private val isTablet: Boolean,
    private val isNotification: Boolean
) : ReportMap(fragment), DeleteCoordinateForZoom {

    /**
     * Filled by the init block through the application component, and needed by every
     * getFilteredCollection call and by the wrapper.
     */
    @Inject
    lateinit var preferencesRepositoryImpl: PreferencesRepositoryImpl

    private lateinit var supportFragment: YandexMapSupportFragment
    /**
     * Null until initializeMap runs. If the wrapper is later collected, get() returns null and
     * every ?. call on it is silently skipped.
     */
    private var weakRefYandexMapWrapper: WeakReference<YandexMapWrapper>? = null
    /**
     * Parallel geofence lists: entry i of each describes the same zone, so colorList, titleList
     * and idList must be at least as long as pointsList.
     */
    private var pointsList = arrayListOf<ArrayList<LatLng>>()
    private var colorList = arrayListOf<String>()
    private var titleList = arrayListOf<String>()
    private var idList = arrayListOf<Int>()
    /**
     * Camera-fit set of marker coordinates followed by all geofence vertices. zoom clears and
     * rebuilds it.
     */
    var allCoordinate: MutableCollection<Coordinate> = CopyOnWriteArrayList()

    init {
        OmnicommApplication.appComponent.inject(this)
    }

    override fun getCoordinate(
        allCoordinate: MutableCollection<Coordinate>,
        pointsList: ArrayList<ArrayList<LatLng>>
    ) {
        // Only the reference is stored, and zoom clears this collection at once, so the caller's
        // collection is emptied and refilled with marker and geofence coordinates.
        this.allCoordinate = allCoordinate
        this.pointsList = pointsList
        zoom()
    }

    override fun clearGeozone(list: ArrayList<Int>) {
        // Both the ids to remove and the stored idList go to the wrapper. pointsList is not
        // changed here, so the following zoom still fits the stored geofences.
        weakRefYandexMapWrapper?.get()?.clearGeofence(list, idList)
        zoom()
    }

    override fun clear() {
        // These fields hold the lists handed to drawGeofence or getCoordinate, so the caller's
        // lists are emptied too. Shapes already on the map and allCoordinate are left alone.
        pointsList.clear()
        colorList.clear()
        titleList.clear()
        idList.clear()
    }

    override fun drawGeofence(
        geofence: ArrayList<ArrayList<LatLng>>,
        color: ArrayList<String>,
        title: ArrayList<String>,
        idList: ArrayList<Int>
    ) {
        // On tablets the previous fit set is dropped before new zones arrive, so a later zoom
        // starts from the new data.
        if (ApplicationActivity.isTablet(
                OmnicommApplication.applicationContext.resources
            )
        ) {
            allCoordinate.clear()
        }
        this.pointsList = geofence
        this.colorList = color
        this.titleList = title
        this.idList = idList
        // Before the map exists the lists are only stored. redraw replays them once the map is
        // ready.
        if (weakRefYandexMapWrapper != null) {
            drawZones()
            // The wrapper is flagged only after every zone has been drawn.
            weakRefYandexMapWrapper?.get()?.isCollectionGeozone = true
        }
    }

    /**
     * Draws each stored zone in index order. For example, with two polygons it calls drawGeofence
     * for index 0, then index 1. A shorter colorList, titleList or idList throws
     * IndexOutOfBoundsException.
     */
    private fun drawZones() {
        if (pointsList.isNotEmpty()) {
            for (index in pointsList.indices) {
                weakRefYandexMapWrapper?.get()?.drawGeofence(
                    pointsList[index],
                    colorList[index],
                    titleList[index],
                    idList[index]
                )
            }
            // While a vehicle is being followed, the camera is not refitted to the zones.
            if (!YandexMapWrapper.isVehicleTracking) {
                zoom()
            }
        }
    }

    fun zoom() {
        // The fit set is rebuilt from scratch, so coordinates passed in through getCoordinate are
        // not kept.
        allCoordinate.clear()
        for (index in markers.indices) {
            allCoordinate.addAll(markers.map { it.coordinate })
        }
        // Flattens every polygon's vertices. Polygons with 4 and 5 vertices add 9 coordinates.
        val listGeofenceCoordinate: MutableCollection<Coordinate> = CopyOnWriteArrayList()
        if (pointsList.isNotEmpty()) {
            for (indexRow in pointsList.indices) {
                for (indexCol in pointsList[indexRow].indices) {
                    listGeofenceCoordinate.add(convertLatLngToCoordinate(pointsList[indexRow][indexCol]))
                }
            }
            allCoordinate.addAll(listGeofenceCoordinate)
        }
        // With nothing to fit, neither the wrapper's lists nor the camera change.
        if (allCoordinate.isNotEmpty()) {
            weakRefYandexMapWrapper?.get()?.setLists(allCoordinate, pointsList)
            updateCoordinates(allCoordinate)
        }
    }

    private fun convertLatLngToCoordinate(
        latLng: LatLng
    ): Coordinate = Coordinate(
        latitude = Latitude(latLng.latitude),
        longitude = Longitude(latLng.longitude)
    )

    /**
     * The camera move is posted to the view's queue, and nothing happens if the fragment has no
     * view. toList runs inside the posted block, so changes to the collection made before it runs
     * are included.
     */
    private fun updateCoordinates(coordinates: Collection<Coordinate>) {
        fragment.view?.post {
            weakRefYandexMapWrapper?.get()?.zoom(coordinates.toList())
        }
    }

    override fun create(
        onMapReady: () -> Unit,
        isNameEnabled: Boolean
    ) {
        super.create(onMapReady, isNameEnabled)
        // Every listed permission must already be granted for the map to be built without asking.
        val permissions = arrayOf(
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.WRITE_EXTERNAL_STORAGE"
        )
        // Once a request has been made, later calls skip asking and build the map right away. The
        // request branch also sets the denied flag, which makes initializeMap skip location until
        // MapReportFragment clears it when the location permission is granted.
        if (permissions.all { fragment.isPermissionGranted(it) }) {
            onPermissionsGranted()
        } else if (OmnicommApplication.isFirstRequestYandex) {
            onPermissionsGranted()
        } else {
            // The flags below are set as soon as the request is issued, before its result arrives.
            // Only the grant callback builds the map on this path.
            fragment.requestPermission(permissions) {
                onPermissionsGranted()
            }
            OmnicommApplication.isFirstRequestYandex = true
            OmnicommApplication.isPermissionDeniedYandex = true
        }
    }

    override fun setCollection(collection: Collection<Marker>) {
        // markers is replaced right away, even when the map is not ready yet. The later redraw
        // after initialization draws it.
        markers = collection
        fragment.syncThread {
            redraw(collection, false)
        }
        // Reflects the unfiltered collection, not what survives filtering.
        weakRefYandexMapWrapper?.get()?.isCollectionEmpty = markers.isEmpty()
    }

    override fun setSettings(settings: Settings<Marker>) {
        // New settings change only the filter, so the current markers are redrawn with redraw's
        // default zoom argument.
        reportFilter.settings = settings
        fragment.syncThread {
            redraw(markers)
        }
    }

    override fun redraw(collection: Collection<Marker>, zoom: Boolean) {
        // Nothing is drawn before initializeMap finishes. markers is still kept for a later call.
        if (!isMapReady) {
            return
        }
        val processedCollection =
            getFilteredCollection(collection, preferencesRepositoryImpl, isNotification, true)
        // The wrapper is cleared first, so the stored geofences have to be drawn again below.
        weakRefYandexMapWrapper?.get()?.clear()
        // All four lists must be non-empty. fromCar is true only during this replay.
        if (pointsList.isNotEmpty() && colorList.isNotEmpty() && titleList.isNotEmpty() && idList.isNotEmpty()) {
            weakRefYandexMapWrapper?.get()?.fromCar = true
            drawGeofence(pointsList, colorList, titleList, idList)
            weakRefYandexMapWrapper?.get()?.fromCar = false
        }
        if (processedCollection.isEmpty()) {
            // The default view appears only when there is neither a marker nor any geofence
            // coordinate to show.
            if (allCoordinate.isEmpty()) {
                weakRefYandexMapWrapper?.get()?.displayDefault()
            }
        } else {
            weakRefYandexMapWrapper?.get()?.drawMarkers(processedCollection)
            if (!YandexMapWrapper.isVehicleTracking) {
                // A previously clicked marker is selected again if it survives the filter. If it
                // was filtered out, the selection is left as is.
                val selectedMarkerId: Long? = weakRefYandexMapWrapper?.get()?.idClickedOnMarker
                if (selectedMarkerId != null) {
                    val selectedMarker =
                        processedCollection.firstOrNull { it.marker.id.toLong() == weakRefYandexMapWrapper?.get()?.idClickedOnMarker }
                    if (selectedMarker != null) weakRefYandexMapWrapper?.get()?.onMarkerClick(
                        selectedMarker.marker
                    )
                } else {
                    fragment.requireView().findViewById<MarkerDetailView>(R.id.markerDetailView)
                        ?.clearSelection()
                }
                if (zoom) {
                    weakRefYandexMapWrapper?.get()
                        ?.zoom(processedCollection.map { it.marker.coordinate })
                }
                // Auto-selects when there is exactly one unfiltered marker, no geofences, and the
                // map is not a tablet showing a notification. For example, a phone with one car
                // selects it and stores its id as currentIdCar. Otherwise, with zoom set, zoom()
                // refits to markers plus geofences after the marker-only fit above.
                if (markers.size == 1 && (!isTablet || !isNotification) && pointsList.size == 0) {
                    val marker = markers.toList()[0]
                    (fragment.requireView().findViewById<MarkerDetailView>(R.id.markerDetailView))?.selectMarker(
                        marker,
                        isNotification
                    )
                    YandexMapWrapper.currentIdCar = marker.id
                } else if (zoom) {
                    zoom()
                }
                // One marker left after filtering is selected without the isNotification argument.
                if (processedCollection.size == 1) {
                    processedCollection.elementAtOrNull(0)?.let {
                        fragment.requireView().findViewById<MarkerDetailView>(R.id.markerDetailView)
                            ?.selectMarker(it.marker)
                    }
                }
            } else {
                // Tracking mode: the followed car is looked up in the unfiltered collection. It is
                // selected, fitted using its filtered coordinate (an empty list if the filter
                // drops it), then shown at level 18.
                if (YandexMapWrapper.currentIdCar != null) {
                    val marker = CopyOnWriteArrayList<Marker>()
                    for (element in collection.indices) {
                        if (collection.elementAt(element).id == YandexMapWrapper.currentIdCar) {
                            fragment.requireView().findViewById<MarkerDetailView>(R.id.markerDetailView)
                                ?.selectMarker(collection.elementAt(element))
                            marker.add(collection.elementAt(element))
                            weakRefYandexMapWrapper?.get()
                                ?.zoom(getFilteredCollection(marker, preferencesRepositoryImpl, isNotification).map { it.marker.coordinate })
                            onMarkerNavigate(collection.elementAt(element).coordinate)
                        }
                    }
                }
            }
        }
    }

    override fun onPermissionsGranted() {
        // A new support fragment and, through initializeMap, a new wrapper are created on every
        // call.
        supportFragment = YandexMapSupportFragment()
        fragment.childFragmentManager.beginTransaction()
            .replace(
                R.id.map,
                supportFragment,
                null
            )
            .runOnCommit {
                initializeMap()
            }
            .commitNowAllowingStateLoss()
    }

    override fun onMarkerNavigateAndShow(marker: Marker) {
        weakRefYandexMapWrapper?.get()?.zoom(listOf(marker.coordinate))
        fragment.requireView().findViewById<MarkerDetailView>(R.id.markerDetailView)
            ?.selectMarker(marker)
    }

    override fun onMarkerNavigate(coordinate: Coordinate) {
        // Every single-point navigation uses fixed zoom level 18.
        weakRefYandexMapWrapper?.get()?.zoomToLevel(coordinate, 18)
    }

    override fun setIsAllowShowingDetailBar(isAllowShowingDetailBar: Boolean) {
        weakRefYandexMapWrapper?.get()?.setisAllowShowingDetailBar(isAllowShowingDetailBar)
    }

    override fun clearListeners() {
        weakRefYandexMapWrapper?.get()?.clearListeners()
    }

    override fun destroy() {
        // The navigate icon and the static click and tracking state are reset before the wrappers
        // are destroyed, so the next map starts at FirstClick and is not tracking.
        val detailViewGoogle =
            fragment.requireView().findViewById<MarkerDetailView>(R.id.markerDetailView)
        val markerNavigateGoogle =
            detailViewGoogle.findViewById<AppCompatImageView>(R.id.marker_navigate)
        markerNavigateGoogle.setImageResource(R.drawable.ic_car_info_address)
        YandexMapWrapper.currentClick = EnumClick.FirstClick
        YandexMapWrapper.isVehicleTracking = false
        locationWrapper.destroy()
        weakRefYandexMapWrapper?.get()?.destroy()
    }

    private fun initializeMap() {
        // The two corners span the whole globe, latitude -90 to 90 and longitude -180 to 180, and
        // become the initial camera box.
        val southwestBoundsPoint = Point(
            -90.0,
            -180.0,
        )
        val northeastBoundsPoint = Point(
            90.0,
            180.0,
        )

        val boundsPoint = BoundingBox(
            southwestBoundsPoint,
            northeastBoundsPoint
        )

        weakRefYandexMapWrapper = WeakReference(
            YandexMapWrapper(
                supportFragment,
                fragment,
                isTrafficEnabled,
                isNameEnabled,
                isNotification,
                preferencesRepositoryImpl
            )
        )

        // The wrapper gets this object as its DeleteCoordinateForZoom listener, and its camera
        // listener for clustering is added next.
        weakRefYandexMapWrapper?.get()?.deleteCoordinateForZoomListener(this)
        weakRefYandexMapWrapper?.get()?.addCameraListenerForClusterization()

        val markerDetailViewYandex =
            fragment.requireView().findViewById<MarkerDetailView>(R.id.markerDetailView)

        markerDetailViewYandex.create(
            // Successive clicks cycle between centring on the marker, following the vehicle and stopping
            MarkerClickListener {
                // While isVehicleTracking is true, drawZones skips refitting and redraw follows
                // currentIdCar instead of refitting to all markers.
                when (YandexMapWrapper.currentClick) {
                    EnumClick.FirstClick -> {
                        onMarkerNavigate(it.coordinate)
                        YandexMapWrapper.currentClick = EnumClick.SecondClick
                    }

                    EnumClick.SecondClick -> {
                        val markerNavigateGoogle =
                            fragment.requireView()
                                .findViewById<MarkerDetailView>(R.id.markerDetailView)
                                .findViewById<AppCompatImageView>(R.id.marker_navigate)
                        markerNavigateGoogle.setImageResource(R.drawable.activ_geotag)
                        YandexMapWrapper.isVehicleTracking = true
                        YandexMapWrapper.currentClick = EnumClick.ThirdClick
                    }

                    EnumClick.ThirdClick -> {
                        val markerNavigateGoogle =
                            fragment.requireView()
                                .findViewById<MarkerDetailView>(R.id.markerDetailView)
                                .findViewById<AppCompatImageView>(R.id.marker_navigate)
                        markerNavigateGoogle.setImageResource(R.drawable.inactiv_geotag)
                        YandexMapWrapper.currentClick = EnumClick.FirstClick
                        YandexMapWrapper.isVehicleTracking = false
                    }
                }
            },
            MarkerClickListener {
                MarkerCoordinateCopy.copy(supportFragment.context!!, it)
            }
        )

        weakRefYandexMapWrapper?.get()?.map?.map!!.cameraPosition(boundsPoint)


        // isMapReady is set before onMapReady runs, so a redraw triggered from that callback is
        // not skipped.
        isMapReady = true
        onMapReady.invoke()
        // Location is skipped while the denied flag is set. create sets that flag on its
        // permission-request path.
        if (!OmnicommApplication.isPermissionDeniedYandex) {
            locationWrapper.getLocationAsync()
        }
        if (!OmnicommApplication.isPermissionDeniedYandex) {
            weakRefYandexMapWrapper?.get()?.initializeUserLocation()
        }
        // The default view is shown last, after the camera box and user location have been set up.
        weakRefYandexMapWrapper?.get()?.displayDefault()
    }

    override fun displayDefault() {
        weakRefYandexMapWrapper?.get()?.displayDefault()
    }

    /**
     * Stages of the navigate button. The current stage lives in YandexMapWrapper.currentClick and
     * destroy resets it to FirstClick.
     */
    enum class EnumClick {
        FirstClick,
        SecondClick,
        ThirdClick
    }
}
