/*
 * Shows one event marker and the user's own position on an osmdroid map hosted in a
 * MapOpenStreetMapFragment. getFragment creates the fragment, initMap configures its map view and
 * wires the self-location button to a LocationWrapper, and drawEvent places the event marker and
 * centres the map on it. Location results come back through a weakly referenced callback into
 * onSelfPosition, which redraws the self marker and zooms to it. Calls must follow the order
 * getFragment, initMap, drawEvent, because each step reads state that the earlier one sets.
 */
package beltenix.omnicomm.fragment.proxy.event.map

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment

import com.google.android.gms.location.LocationServices

import java.lang.ref.WeakReference

import javax.inject.Inject

import beltenix.omnicomm.data.repository.PreferencesRepositoryImpl
import beltenix.omnicomm.fragment.map.google.LocationWrapper
import beltenix.omnicomm.fragment.map.google.MarkerClusterItem
import beltenix.omnicomm.fragment.monitoring.icon.factory.CarIconsFactory
import beltenix.omnicomm.system.application.OmnicommApplication
import beltenix.omnicomm.view.map.open.OpenStreetMapView

import org.osmdroid.util.GeoPoint
import org.osmdroid.views.overlay.Marker
import org.osmdroid.views.overlay.gestures.RotationGestureOverlay

import ru.cydelio.omnicomm.R

class EventOpenStreetMap : EventMap {

    @Inject
    lateinit var preferencesRepositoryImpl: PreferencesRepositoryImpl

    private var selfLocationMarker: Marker? = null
    private var currentMarker: Marker? = null
    private var mapView: OpenStreetMapView? = null
    private var fragment: MapOpenStreetMapFragment? = null
    private lateinit var locationWrapper: LocationWrapper

    /**
     * This lambda is kept in a field because the WeakReference below would not, on its own, keep
     * it reachable.
     */
    private val markerClusterItem: (MarkerClusterItem) -> Unit = {
        onSelfPosition(it)
    }
    private val weakReferenceOnSelfPosition: WeakReference<(MarkerClusterItem) -> Unit> =
        WeakReference(markerClusterItem)

    init {
        OmnicommApplication.appComponent.inject(this)
    }

    /**
     * Clearing mapView makes initMap take the view from this new fragment instead of keeping one
     * from an earlier fragment.
     */
    override fun getFragment(): Fragment {
        fragment = MapOpenStreetMapFragment()
        mapView = null
        return fragment!!
    }

    /**
     * Does nothing unless getFragment was called first. In that case locationWrapper stays
     * uninitialised. mapView is taken once from each new fragment, and the callback runs before
     * location setup.
     */
    override fun initMap(mapReadyCallback: () -> Unit) {
        fragment?.also {
            if (mapView == null)
                mapView = it.mapView
            mapView?.setBuiltInZoomControls(true)
            mapView?.setMultiTouchControls(true)
            mapView?.controller?.setZoom(3.0)
            mapReadyCallback()

            // The activity!! call throws if the fragment is not attached when initMap runs.
            val applicationContext = it.activity!!.applicationContext
            val fusedLocationProviderClient =
                LocationServices.getFusedLocationProviderClient(applicationContext)
            locationWrapper = LocationWrapper(fusedLocationProviderClient, weakReferenceOnSelfPosition)
            // When this flag is set, the button gets no listener, so self location is never
            // requested from here.
            if (!OmnicommApplication.isPermissionDeniedEvents) {
                it.selfLocationButton?.setOnClickListener {
                    locationWrapper.getLocationAsync()
                }
            }
        }
    }

    private fun onSelfPosition(item: MarkerClusterItem) {
        moveToMarker(addSelfPositionMarker(item.position.latitude, item.position.longitude))
    }

    override fun drawEvent(eventMarker: EventMarker) {
        mapView?.also {
            // Only one event marker is kept, so the previous marker is removed before the new one
            // is added.
            if (currentMarker != null) {
                it.overlays?.remove(currentMarker)
                currentMarker = null
            }
            currentMarker = Marker(mapView)
            currentMarker?.icon = ResourcesCompat.getDrawable(
                it.resources, CarIconsFactory().getOrangeOrBlueIconCarByIconIdFromMonitoring(
                    preferencesRepositoryImpl.getCarIconId(eventMarker.id),
                    false
                ), null
            )
            currentMarker?.setInfoWindow(null)
            currentMarker?.position = GeoPoint(eventMarker.lat, eventMarker.lng)
            currentMarker?.setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_BOTTOM)
            currentMarker?.rotation = 0f
            // Returning false reports the tap as not consumed after the map has been re-centred on
            // the event.
            currentMarker?.setOnMarkerClickListener { marker, mapView ->
                moveToCurrentEvent()
                false
            }
            it.overlays.add(currentMarker)
            moveToCurrentEvent()
            it.invalidate()
            // The rotation overlay is added only once per map view, even if drawEvent runs many
            // times.
            if (it.overlays.none { overlay -> overlay is RotationGestureOverlay }) {
                val mRotationGestureOverlay = RotationGestureOverlay(mapView)
                mapView!!.overlays.add(mRotationGestureOverlay)
            }
        }
    }

    override fun moveToCurrentEvent() {
        moveToMarker(currentMarker)
    }

    private fun moveToMarker(marker: Marker?) {
        marker?.also { mapMarkerView ->
            mapView?.also {
                // For example, after initMap sets zoom 3, a tap on the event marker jumps to zoom
                // 14 and pans to the marker.
                it.controller.setZoom(14.0)
                it.controller.animateTo(mapMarkerView.position)
            }
        }
    }

    private fun addSelfPositionMarker(latitude: Double, longitude: Double): Marker? {
        mapView?.also { mapMarkerView ->
            mapMarkerView.overlays?.remove(selfLocationMarker)
            selfLocationMarker = Marker(mapMarkerView)
            val icon =
                ContextCompat.getDrawable(mapMarkerView.context, R.drawable.map_self)
            val geoPoint = GeoPoint(latitude, longitude)
            selfLocationMarker?.icon = icon
            selfLocationMarker?.setInfoWindow(null)
            selfLocationMarker?.position = geoPoint
            mapMarkerView.overlays?.add(selfLocationMarker)
        }
        // Without a map view, this returns the previous self marker, or null before the first one
        // is made.
        return selfLocationMarker
    }
}
