/*
 * Shows report markers and geofence polygons on an osmdroid map behind the ReportMap interface.
 * create checks permissions, then onPermissionsGranted puts an OpenStreetSupportFragment into
 * R.id.map, and once that commits, initializeMap builds the OpenStreetMapWrapper. Until then the
 * wrapper is null, so drawing calls made through it do nothing. Geofences are kept as parallel
 * lists of points, colors, titles and ids, and zoom merges marker coordinates with polygon
 * vertices to fit the camera. Taps on the marker detail view step through a three-state cycle held
 * in OpenStreetMapWrapper's shared currentClick and isVehicleTracking, which redraw reads to
 * choose between fitting the view and following one vehicle.
 */
package beltenix.omnicomm.fragment.map.open

import android.content.Context
import android.preference.PreferenceManager
import androidx.appcompat.widget.AppCompatImageView
import com.google.android.gms.maps.model.LatLng
import java.util.concurrent.CopyOnWriteArrayList
import javax.inject.Inject
import beltenix.omnicomm.activity.application.ApplicationActivity
import beltenix.omnicomm.data.repository.PreferencesRepositoryImpl
import beltenix.omnicomm.fragment.ApplicationFragment
import beltenix.omnicomm.fragment.map.ReportMap
import beltenix.omnicomm.fragment.map.google.MarkerClusterItem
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
import beltenix.omnicomm.view.map.open.OpenStreetMapView
import org.osmdroid.config.Configuration
import org.osmdroid.tileprovider.tilesource.TileSourceFactory
import org.osmdroid.util.GeoPoint
import ru.cydelio.omnicomm.R

/**
 * isTablet is read only in redraw, to decide on auto-selecting a marker; isNotification also goes
 * to filtering and the wrapper, and it stops the device location lookup.
 */
class ReportMapOpenStreet(
    private val fragment: ApplicationFragment,
    private val isTablet: Boolean,
    private val isNotification: Boolean
) :
    ReportMap(fragment), DeleteCoordinateForZoom {

    /**
     * Stays null until initializeMap runs, so every wrapper?. call made earlier is silently
     * skipped.
     */
    private var wrapper: OpenStreetMapWrapper? = null
    private var selfLocation: GeoPoint? = null
    /**
     * Both lateinit fields are set in onPermissionsGranted and initializeMap; reading them before
     * that throws UninitializedPropertyAccessException.
     */
    private lateinit var supportFragment: OpenStreetSupportFragment
    private lateinit var mapView: OpenStreetMapView

    @Inject
    lateinit var preferencesRepositoryImpl: PreferencesRepositoryImpl
    /**
     * Injection runs at construction, so preferencesRepositoryImpl is set before redraw can pass
     * it to getFilteredCollection.
     */
    init {
        OmnicommApplication.appComponent.inject(this)
    }
    /**
     * zoom clears and refills whatever collection is held here, so a collection handed in through
     * getCoordinate is changed in place.
     */
    var allCoordinate: MutableCollection<Coordinate> = CopyOnWriteArrayList()
    /**
     * The four geofence lists are parallel: drawZones reads colorList, titleList and idList at
     * each pointsList index, so each must be at least as long as pointsList or indexing throws.
     */
    private var pointsList = ArrayList<ArrayList<LatLng>>()
    private var colorList = ArrayList<String>()
    private var titleList = ArrayList<String>()
    private var idList = ArrayList<Int>()

    /**
     * The incoming coordinates are discarded at once, because zoom clears allCoordinate and
     * rebuilds it from the markers and the new pointsList.
     */
    override fun getCoordinate(allCoordinate: MutableCollection<Coordinate>, pointsList: ArrayList<ArrayList<LatLng>>) {
        this.allCoordinate = allCoordinate
        this.pointsList = pointsList
        zoom()
    }

    /**
     * The wrapper gets both the ids to remove and the current idList; idList itself is left as it
     * is here, and the camera is then refitted.
     */
    override fun clearGeozone(id: ArrayList<Int>) {
        wrapper?.clearGeofence(id, idList)
        zoom()
    }
    /**
     * The lists may be the very objects passed to drawGeofence, so the caller's lists are emptied
     * too; shapes already on the map are not removed.
     */
    override fun clear() {
        pointsList.clear()
        colorList.clear()
        titleList.clear()
        idList.clear()
    }

    override fun drawGeofence(
        geofence: ArrayList<ArrayList<LatLng>>,
        color: ArrayList<String>,
        title: ArrayList<String>,
        id: ArrayList<Int>
    ) {
        // On tablets, the stored fit coordinates are dropped before the new zones replace the
        // lists.
        if (ApplicationActivity.isTablet(OmnicommApplication.applicationContext.resources))
        {
            this.allCoordinate.clear()
        }
        // Lists are stored by reference, not copied.
        this.pointsList = geofence
        this.colorList = color
        this.titleList = title
        this.idList = id
        // Before the map exists the zones are only stored; redraw draws them again once the map is
        // ready.
        if (wrapper != null) {
            drawZones()
        }
    }
    /**
     * Draws one shape per index; for example, two polygons give wrapper calls for index 0 and
     * index 1. The camera is refitted only when no vehicle is being followed, so tracking keeps
     * its own view.
     */
    private fun drawZones() {
        if (pointsList.isNotEmpty()) {
            for (i in pointsList.indices) {
                wrapper?.drawGeofence(pointsList[i], colorList[i], titleList[i], idList[i])
            }
            if (!OpenStreetMapWrapper.isVehicleTracking) {
                zoom()
            }
        }
    }
    /**
     * The fit set is the marker coordinates plus every polygon vertex. For example, two polygons
     * with 4 and 5 vertices add 9 polygon coordinates.
     */
    fun zoom()
    {
        this.allCoordinate.clear()
        for (j in 0 until markers.size) {
            this.allCoordinate.addAll(markers.map { it.coordinate })
        }
        var allCoordinatePolygons = CopyOnWriteArrayList<Coordinate>()
        if (pointsList.isNotEmpty()) {
            for (i in pointsList.indices) {
                for (j in 0 until pointsList[i].size) {
                    allCoordinatePolygons.add(convertLatLngToCoordinate(pointsList[i][j]))
                }
            }
            this.allCoordinate.addAll(allCoordinatePolygons)
        }
        // With nothing to fit, the wrapper is not called and the camera stays where it is.
        if (this.allCoordinate.isNotEmpty()) {
            wrapper?.setLists(this.allCoordinate, pointsList)
            // The zoom is posted to the fragment view's message queue instead of running inline;
            // if the view is null, setLists still runs but no zoom happens.
            fragment.view?.post(Runnable {
                wrapper?.zoomMap(this.allCoordinate)
            })
        }
    }

    private fun convertLatLngToCoordinate(latLng: LatLng): Coordinate {
        return Coordinate(
            Latitude( latLng.latitude),
            Longitude( latLng.longitude)
        )
    }
    /**
     * The three states of the navigate button: next tap navigates, then starts tracking, then
     * stops tracking.
     */
    enum class EnumClick {
        FirstClick,
        SecondClick,
        ThirdClick
    }
    /**
     * Centres on one coordinate at the close zoom level 18.
     */
    override fun onMarkerNavigate(coordinate: Coordinate) {
        wrapper?.zoomToLevel(coordinate, 18.0)
    }

    /**
     * Selects the marker in the detail view and fits the camera to its single coordinate.
     */
    override fun onMarkerNavigateAndShow(marker: Marker) {
        fragment.view!!.findViewById<MarkerDetailView>(R.id.markerDetailView)?.selectMarker(marker)
        wrapper?.zoomItems(listOf(marker.coordinate))
    }
    /**
     * The detail-view listeners set here are registered again in initializeMap; the second
     * listener copies the tapped marker's coordinate.
     */
    override fun create(onMapReady: () -> Unit, isNameEnabled: Boolean) {
        super.create(onMapReady, isNameEnabled)
        fragment.view!!.findViewById<MarkerDetailView>(R.id.markerDetailView)
            .create(MarkerClickListener { marker ->
                // Each tap moves on: navigate to the marker, start tracking, stop tracking
                when (OpenStreetMapWrapper.currentClick) {
                    EnumClick.FirstClick -> {
                        onMarkerNavigate(marker.coordinate)
                        OpenStreetMapWrapper.currentClick = EnumClick.SecondClick
                    }
                    EnumClick.SecondClick -> {
                        fragment.view!!.findViewById<MarkerDetailView>(R.id.markerDetailView)
                            .findViewById<AppCompatImageView>(R.id.marker_navigate)
                            .setImageResource(R.drawable.activ_geotag)
                        // While tracking is on, redraw follows the vehicle with currentIdCar
                        // instead of fitting all markers.
                        OpenStreetMapWrapper.isVehicleTracking = true
                        OpenStreetMapWrapper.currentClick = EnumClick.ThirdClick
                    }
                    EnumClick.ThirdClick -> {
                        fragment.view!!.findViewById<MarkerDetailView>(R.id.markerDetailView)
                            .findViewById<AppCompatImageView>(R.id.marker_navigate)
                            .setImageResource(R.drawable.inactiv_geotag)
                        OpenStreetMapWrapper.currentClick = EnumClick.FirstClick
                        OpenStreetMapWrapper.isVehicleTracking = false
                    }
                    else -> {}
                }
            }, MarkerClickListener { marker ->
                MarkerCoordinateCopy.copy(fragment.context!!, marker)
            })
        // Both permissions must be granted for the map to open without asking.
        val permissions = arrayOf(
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.WRITE_EXTERNAL_STORAGE"
        )
        var isAllowed = true
        for (permission in permissions) {
            if (!fragment.isPermissionGranted(permission)) {
                isAllowed = false
                break
            }
        }
        // If a request was already made once in this app run, the map is built without asking
        // again, even with permissions still missing.
        if (isAllowed) {
            onPermissionsGranted()
        } else if (OmnicommApplication.isFirstRequestOSM) {
            onPermissionsGranted()
        } else {
            // onPermissionsGranted is passed as the callback for the request result.
            fragment.requestPermission(permissions, ::onPermissionsGranted)
            OmnicommApplication.isFirstRequestOSM = true
            // This flag is set when the request is made, and MapReportFragment clears it when
            // the location permission is granted.
            OmnicommApplication.isPermissionDeniedOSM = true
        }
    }

    /**
     * markers is stored before the redraw so that later zoom and setSettings calls see it;
     * isSelect false means the camera is not refitted.
     */
    override fun setCollection(collection: Collection<Marker>) {
        markers = collection
        fragment.syncThread { redraw(collection, false) }
    }

    /**
     * Only the filter settings change; the current markers are redrawn through the new filter.
     */
    override fun setSettings(settings: Settings<Marker>) {
        reportFilter.settings = settings
        fragment.syncThread { redraw(markers) }
    }

    /**
     * Zooms to level 12 on the reported position on the sync thread; adding the self-position
     * marker is guarded, and any exception is printed and ignored.
     */
    override fun onSelfPosition(markerClusterItem: MarkerClusterItem) {
        val markerPositionLatidute = markerClusterItem.position.latitude
        val markerPositionLongitude = markerClusterItem.position.longitude
        selfLocation = GeoPoint(markerPositionLatidute, markerPositionLongitude)
        fragment.syncThread {
            wrapper?.zoomToLevel(Coordinate(
                Latitude( markerPositionLatidute),
                Longitude( markerPositionLongitude)), 12.0)

        }
        try {
            wrapper?.addSelfPositionMarker(markerPositionLatidute, markerPositionLongitude)
        }
        catch (e: Exception)
        {
            e.printStackTrace()
        }
    }

    /**
     * Returns early until initializeMap has set isMapReady. Otherwise it filters, clears the
     * wrapper, refreshes the detail view, redraws geofences and then draws markers or the default
     * view.
     */
    override fun redraw(collection: Collection<Marker>, isSelect: Boolean) {
        if (!this.isMapReady) {
            return
        }

        val collectionToSet = getFilteredCollection(collection, preferencesRepositoryImpl, isNotification)
        wrapper?.clear()
        fragment.view!!.findViewById<MarkerDetailView>(R.id.markerDetailView)?.redraw()
        // Geofences are redrawn only when all four lists are non-empty; fromCar is true only for
        // the length of this call.
        if (this.pointsList.isNotEmpty() && this.colorList.isNotEmpty() && this.titleList.isNotEmpty() && this.idList.isNotEmpty()) {
            wrapper?.fromCar = true
            this.drawGeofence(this.pointsList, this.colorList, this.titleList, this.idList)
            wrapper?.fromCar = false
        }
        // With no markers left after filtering, the default view is shown only when there is
        // nothing to fit.
        if (collectionToSet.isEmpty()) {
            if (this.allCoordinate.isEmpty()) {
                wrapper?.displayDefault()
            }
        } else {
            wrapper?.drawMarkers(collectionToSet)
            if (!OpenStreetMapWrapper.isVehicleTracking) {
                fragment.view!!.findViewById<MarkerDetailView>(R.id.markerDetailView)?.clearSelection()
                if (isSelect) {
                    // The unfiltered collection size picks the case, and first() cannot throw
                    // because collectionToSet is non-empty in this branch.
                    if (collection.size == 1) {
                        val markerCoordinate = collectionToSet.first().marker.coordinate
                        wrapper?.zoomToLevel(Coordinate(
                            markerCoordinate.latitude,
                            markerCoordinate.longitude), 12.0)
                    } else {
                        wrapper?.zoomItems(collectionToSet.map { it.marker.coordinate })
                    }
                }
                // A lone marker is selected automatically only when there are no geofences and the
                // map is not both on a tablet and in notification mode; otherwise isSelect refits
                // over markers and polygons.
                if (this.markers.size == 1 && (!isTablet || !isNotification) && pointsList.size == 0) {
                    val marker = this.markers.toList()[0]
                    fragment.view!!.findViewById<MarkerDetailView>(R.id.markerDetailView)
                        ?.selectMarker(marker, isNotification)
                } else if (isSelect) {
                    this.zoom()
                }
                // One filtered marker is always selected, even after the checks above.
                if (collectionToSet.size == 1) {
                    collectionToSet.elementAtOrNull(0)?.marker?.let { marker ->
                        fragment.view!!.findViewById<MarkerDetailView>(R.id.markerDetailView)
                            ?.selectMarker(marker)
                    }
                }
            } else {
                // In tracking mode, finds the marker whose id is currentIdCar, selects it and fits
                // to it. onMarkerNavigate then zooms to level 18, so the camera ends at that
                // level.
                if (OpenStreetMapWrapper.currentIdCar != null) {
                    var markerCar = CopyOnWriteArrayList<Marker>()
                    for (i in 0 until collection.size) {
                        if (collection.elementAt(i).id == OpenStreetMapWrapper.currentIdCar) {
                            fragment.view!!.findViewById<MarkerDetailView>(R.id.markerDetailView)
                                ?.selectMarker(collection.elementAt(i))
                            markerCar.add(collection.elementAt(i))
                            // This inner collectionToSet shadows the outer one and holds only the
                            // filtered tracked vehicle.
                            val collectionToSet = getFilteredCollection(
                                markerCar,
                                preferencesRepositoryImpl,
                                isNotification
                            )
                            wrapper?.zoomItems(collectionToSet.map { it.marker.coordinate })
                            onMarkerNavigate(collection.elementAt(i).coordinate)
                        }
                    }
                }
            }
        }
    }

    /**
     * A new support fragment replaces whatever is in R.id.map. The commit runs immediately, and
     * initializeMap runs only once the transaction has been executed.
     */
    override fun onPermissionsGranted() {
        supportFragment = OpenStreetSupportFragment()

        fragment.childFragmentManager
            .beginTransaction()
            .replace(R.id.map, supportFragment)
            .runOnCommit(::initializeMap)
            .commitNowAllowingStateLoss()
    }
    /**
     * Loads the osmdroid configuration from default shared preferences before setting the tile
     * source. It then builds the wrapper, registers this object for coordinate deletion and
     * registers the detail-view listeners again.
     */
    private fun initializeMap() {
        supportFragment.mapView
            .also {
                mapView = it
                val ctx: Context? = fragment.context
                Configuration.getInstance().load(
                    ctx,
                    PreferenceManager.getDefaultSharedPreferences(fragment.context)
                )
                mapView.setTileSource(TileSourceFactory.DEFAULT_TILE_SOURCE)

            }
        wrapper = OpenStreetMapWrapper(
            fragment,
            mapView,
            isNameEnabled,
            isNotification,
            preferencesRepositoryImpl
        )
        wrapper?.deleteCoordinateForZoomListener(this)
        fragment.view!!.findViewById<MarkerDetailView>(R.id.markerDetailView)
            .create(MarkerClickListener { marker ->
                // Each tap moves on: navigate to the marker, start tracking, stop tracking
                when (OpenStreetMapWrapper.currentClick) {
                    EnumClick.FirstClick -> {
                        onMarkerNavigate(marker.coordinate)
                        OpenStreetMapWrapper.currentClick = EnumClick.SecondClick
                    }
                    EnumClick.SecondClick -> {
                        fragment.view!!.findViewById<MarkerDetailView>(R.id.markerDetailView)
                            .findViewById<AppCompatImageView>(R.id.marker_navigate)
                            .setImageResource(R.drawable.activ_geotag)
                        OpenStreetMapWrapper.isVehicleTracking = true
                        OpenStreetMapWrapper.currentClick = EnumClick.ThirdClick
                    }
                    EnumClick.ThirdClick -> {
                        fragment.view!!.findViewById<MarkerDetailView>(R.id.markerDetailView)
                            .findViewById<AppCompatImageView>(R.id.marker_navigate)
                            .setImageResource(R.drawable.inactiv_geotag)
                        OpenStreetMapWrapper.currentClick = EnumClick.FirstClick
                        OpenStreetMapWrapper.isVehicleTracking = false
                    }
                    else -> {}
                }
            }, MarkerClickListener { marker ->
                MarkerCoordinateCopy.copy(supportFragment.context!!, marker)
            })
        // isMapReady must be true before onMapReady, or redraws started from that callback would
        // return early.
        isMapReady = true
        onMapReady()
        // The device location is not requested in notification mode, or while the location
        // permission is denied after a request.
        if (!OmnicommApplication.isPermissionDeniedOSM) {
            if (!isNotification) {
                locationWrapper.getLocationAsync()
            }
        }
        // Ends setup by showing the wrapper's default view.
        wrapper?.displayDefault()
    }

    /**
     * Resets the navigate button image and the shared click and tracking state, so the next map
     * starts at FirstClick, then stops the location and map wrappers.
     */
    override fun destroy() {
        fragment.view!!.findViewById<MarkerDetailView>(R.id.markerDetailView)
            .findViewById<AppCompatImageView>(R.id.marker_navigate)
            .setImageResource(R.drawable.ic_car_info_address)
        OpenStreetMapWrapper.currentClick = EnumClick.FirstClick
        OpenStreetMapWrapper.isVehicleTracking = false
        locationWrapper.destroy()
        wrapper?.destroy()
    }
    override fun displayDefault() {
        wrapper?.displayDefault(0.0)
    }
    /**
     * These hooks do nothing for this map.
     */
    override fun clearListeners() = Unit
    override fun setIsAllowShowingDetailBar(isAllowShowingDetailBar: Boolean) = Unit
}
