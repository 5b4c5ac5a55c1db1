package beltenix.omnicomm.fragment.map

import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.model.LatLng
import java.lang.ref.WeakReference
import beltenix.omnicomm.data.repository.PreferencesRepositoryImpl
import beltenix.omnicomm.fragment.ApplicationFragment
import beltenix.omnicomm.fragment.map.google.LocationWrapper
import beltenix.omnicomm.fragment.map.google.MarkerClusterItem
import beltenix.omnicomm.fragment.map.google.MarkerIcon
import beltenix.omnicomm.fragment.map.settings.MapReportFilter
import beltenix.omnicomm.system.report.map.Coordinate
import beltenix.omnicomm.system.report.map.Marker
import beltenix.omnicomm.system.report.map.settings.MapSettingNameToFilterFactory
import beltenix.omnicomm.system.report.settings.Settings

/**
 * Класс для оторажения объектов на карте.
 */
abstract class ReportMap(private val fragment: ApplicationFragment) {

    protected lateinit var reportFilter: MapReportFilter
    protected lateinit var onMapReady: () -> Unit
    protected var isMapReady = false
    private var isSelfPositionEnabled = false
    private var isAllSettingsEnabled = false
    var isWindowBoundToMarker = true
    protected var isNameEnabled: Boolean = false
    var countSelectTC: Int = 1

    // collection of markers to be shown on the map
    protected var markers: Collection<Marker> = setOf()

    fun setIsSelfPositionEnabled(isSelfPositionEnabled: Boolean) {
        this.isSelfPositionEnabled = isSelfPositionEnabled
    }

    fun setIsAllSettingsEnabled(isAllSettingsEnabled: Boolean) {
        this.isAllSettingsEnabled = isAllSettingsEnabled
    }

    fun updateIsAllowShowingDetailBar(isAllowShowingDetailBar: Boolean) {
        setIsAllowShowingDetailBar(isAllowShowingDetailBar)
    }

    protected lateinit var locationWrapper: LocationWrapper

    /**
     * The lambda is held in a field so it stays strongly reachable for as long as this map exists.
     * LocationWrapper receives only a weak reference to it.
     */
    private val markerClusterItem = { clusterItem: MarkerClusterItem -> onSelfPosition(clusterItem) }

    private val weakReferenceOnSelfPosition = WeakReference(markerClusterItem)

    abstract fun setCollection(collection: Collection<Marker>)

    abstract fun setIsAllowShowingDetailBar(isAllowShowingDetailBar: Boolean)

    /**
     * Display all markers at default positions
     */
    abstract fun displayDefault()

    /**
     * Clear this class from resources. Draw on this class must be impossible
     */
    abstract fun destroy()

    /**
     * Clear this class from callbacks.
     */
    abstract fun clearListeners()

    abstract fun onPermissionsGranted()

    /**
     * This must run before reportFilter, onMapReady or locationWrapper are used, because they are
     * lateinit and throw until assigned. It also needs the fragment attached, because context and
     * activity are force-unwrapped. Each call resets isMapReady and builds a fresh filter and
     * location wrapper.
     */
    open fun create(onMapReady: () -> Unit, isNameEnabled: Boolean) {
        isMapReady = false
        this.onMapReady = onMapReady
        this.isNameEnabled = isNameEnabled

        reportFilter = MapReportFilter(MapSettingNameToFilterFactory((fragment.context!!)))

        locationWrapper = LocationWrapper(
            LocationServices.getFusedLocationProviderClient(fragment.activity!!.applicationContext),
            weakReferenceOnSelfPosition
        )
    }

    /**
     * When self position is disabled, null is passed so the filter drops any self marker. The
     * markers are then redrawn inside fragment.syncThread, with the default zoom adjustment.
     */
    open fun onSelfPosition(markerClusterItem: MarkerClusterItem) {
        val selfPosition = if (isSelfPositionEnabled) markerClusterItem.markerIcon else null

        reportFilter.selfMarker = selfPosition

        fragment.syncThread {
            redraw(markers)
        }
    }

    abstract fun setSettings(settings: Settings<Marker>)

    abstract fun onMarkerNavigate(placemark: Coordinate)

    abstract fun onMarkerNavigateAndShow(marker: Marker)

    /**
     * Clear map from markers and lines
     */
    abstract fun clear()

    /**
     * @param collection the collection of markers to be displayed on the map
     * @param zoom to indicate the need for a zoom adjustment to cover all markers
     */
    abstract fun redraw(collection: Collection<Marker>, zoom: Boolean = true)

    /**
     * Method to draw of geofence
     *
     * @param mGeofence geofence coordinates
     * @param mGeofenceColor geofence color
     * @param mGeofenceTitle geofence title
     * @param geozoneId geozone id
     */
    abstract fun drawGeofence(
        mGeofence: ArrayList<ArrayList<LatLng>>,
        mGeofenceColor: ArrayList<String>,
        mGeofenceTitle: ArrayList<String>,
        geozoneId: ArrayList<Int>
    )

    /**
     * Method to clear geofence
     *
     * @param id geozone id
     */
    abstract fun clearGeozone(id: ArrayList<Int>)

    protected fun getFilteredCollection(
        collection: Collection<Marker>,
        preferencesRepositoryImpl: PreferencesRepositoryImpl,
        isNotification: Boolean,
        isMyLocationButtonEnabled: Boolean = false
    ): Collection<MarkerIcon> {

        // While the flag is set, all settings are re-enabled on every filter call. Clearing the
        // flag later does not disable settings that were already enabled.
        if (isAllSettingsEnabled) {
            reportFilter.settings.enableAllSettings()
        }

        return reportFilter.filter(
            collection, preferencesRepositoryImpl, isNotification,
            isMyLocationButtonEnabled
        )
    }

    fun getLocationAsync() {
        locationWrapper.getLocationAsync()
    }

    /**
     * Counts the stored markers before any filtering, not the icons actually drawn.
     */
    fun getSizeCollection(): Int {
        return markers.size
    }
}
