/*
 * Shows one event's vehicle as a marker on a Google map. getFragment creates a fresh
 * SupportMapFragment and clears the cached map and marker; initMap then loads or reuses the
 * GoogleMap and runs the ready callback. drawEvent and moveToCurrentEvent do nothing until a map
 * or marker exists, and each draw replaces the single marker and moves the camera to it.
 */
package beltenix.omnicomm.fragment.proxy.event.map

import androidx.fragment.app.Fragment

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

import javax.inject.Inject

import beltenix.omnicomm.data.repository.PreferencesRepositoryImpl
import beltenix.omnicomm.fragment.monitoring.icon.factory.CarIconsFactory
import beltenix.omnicomm.system.application.OmnicommApplication

class EventGoogleMap:EventMap {

    init {
        OmnicommApplication.appComponent.inject(this)
    }

    @Inject
    lateinit var preferencesRepositoryImpl: PreferencesRepositoryImpl

    private var fragment: SupportMapFragment? = null
    private var marker:Marker? = null
    private var map: GoogleMap? = null

    /**
     * Each call discards the previous map and marker, so initMap must run again before anything
     * draws.
     */
    override fun getFragment(): Fragment {
        val newFragment = SupportMapFragment.newInstance()
        this.fragment = newFragment
        this.map = null
        this.marker = null
        return newFragment
    }

    /**
     * Does nothing if getFragment was never called; a cached map triggers the callback at once,
     * otherwise it fires only after getMapAsync delivers and the map is configured.
     */
    override fun initMap(mapReadyCallback: () -> Unit) {
        fragment?.also {
            if(map != null) {
                mapReadyCallback()
            }
            else {
                it.getMapAsync {googleMap ->
                    this.map = googleMap
                    map?.also {
                        if (!OmnicommApplication.isPermissionDeniedEvents) {
                            it.isMyLocationEnabled = true
                            it.uiSettings.isMyLocationButtonEnabled = true
                        }
                        it.uiSettings.isMapToolbarEnabled = false
                        it.isTrafficEnabled = true

                        // Returning true from animateToMarker consumes the tap, so the map's
                        // default marker-click behaviour does not run.
                        it.setOnMarkerClickListener { marker ->
                            animateToMarker(marker)
                        }
                        mapReadyCallback()
                    }
                }
            }

        }
    }

    private fun animateToMarker(marker:Marker):Boolean{
        map?.animateCamera(CameraUpdateFactory.newLatLngZoom(marker.position, DEFAULT_ZOOM))
        return true
    }

    /**
     * Ignored until the map is ready; removes the old marker first so at most one is shown, picks
     * the icon from the car icon id stored for eventMarker.id, and zooms to the new marker at
     * DEFAULT_ZOOM.
     */
    override fun drawEvent(eventMarker: EventMarker) {
        map?.also {
            marker?.remove()
            val position = LatLng(eventMarker.lat, eventMarker.lng)
            marker = it.addMarker(MarkerOptions()
                    .icon(
                        BitmapDescriptorFactory.fromResource(
                            CarIconsFactory().getOrangeOrBlueIconCarByIconIdFromMonitoring(
                                preferencesRepositoryImpl.getCarIconId(eventMarker.id),
                                false
                            )
                        )
                    )
                    .position(position))
                    .also { animateToMarker(it!!) }
        }
    }


    /**
     * Recenters on the last drawn marker; no-op before any draw.
     */
    override fun moveToCurrentEvent() {
        marker?.also {
            animateToMarker(it)
        }
    }

    companion object {
        private const val DEFAULT_ZOOM = 18F
    }
}
