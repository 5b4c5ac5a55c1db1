/*
 * Shows event locations on a Yandex MapKit map hosted in a MapYandexMapFragment. getFragment must
 * be called first. It creates the fragment and keeps it, and every other method reaches the map
 * through that fragment's mapView, so each call does nothing while the fragment has no view.
 * initMap adds an object collection and runs the caller's callback. Then, unless event location
 * permission was denied, it sets up the user location layer and the self-location button.
 * drawEvent places a placemark for an event and centers the camera on it, remembering the point so
 * moveToCurrentEvent can return there.
 */
package beltenix.omnicomm.fragment.proxy.event.map

import android.graphics.Color

import androidx.fragment.app.Fragment

import com.yandex.mapkit.Animation
import com.yandex.mapkit.MapKitFactory
import com.yandex.mapkit.geometry.Point
import com.yandex.mapkit.layers.ObjectEvent
import com.yandex.mapkit.map.CameraPosition
import com.yandex.mapkit.map.MapObject
import com.yandex.mapkit.user_location.UserLocationObjectListener
import com.yandex.mapkit.user_location.UserLocationView
import com.yandex.runtime.image.ImageProvider

import javax.inject.Inject

import beltenix.omnicomm.data.repository.PreferencesRepositoryImpl
import beltenix.omnicomm.fragment.monitoring.icon.factory.CarIconsFactory
import beltenix.omnicomm.system.application.OmnicommApplication

import ru.cydelio.omnicomm.R

class EventYandexMap : EventMap {

    /**
     * Filled by the injection in init and read by drawEvent to look up the car icon id for each
     * event.
     */
    @Inject
    lateinit var preferencesRepositoryImpl: PreferencesRepositoryImpl

    /**
     * Runs at construction, so the repository is set before any drawEvent call.
     */
    init {
        OmnicommApplication.appComponent.inject(this)
    }

    private var fragment: MapYandexMapFragment? = null

    private var currentMarker: MapObject? = null
    /**
     * Last point drawn by drawEvent. While it is null, moveToCurrentEvent does nothing.
     */
    private var currentPosition: Point? = null

    /**
     * Each call makes a new fragment and replaces the stored one, so later map calls act on the
     * most recent fragment only.
     */
    override fun getFragment(): Fragment {
        val fragment = MapYandexMapFragment()
        this.fragment = fragment
        return fragment
    }

    override fun initMap(mapReadyCallback: () -> Unit) {
        fragment?.mapView?.let {
            it.map.mapObjects.addCollection()
            mapReadyCallback.invoke()
            // The callback has already run at this point, so callers get it whether or not user
            // location is set up.
            if (OmnicommApplication.isPermissionDeniedEvents) return
            initializeUserLocation()
        }
    }

    override fun drawEvent(eventMarker: EventMarker) {
        fragment?.mapView?.let {
            val point = Point(eventMarker.lat, eventMarker.lng)
            // The icon comes from the car icon id saved in preferences for this event's id.
            val imageProvider = ImageProvider.fromResource(
                it.context,
                CarIconsFactory().getOrangeOrBlueIconCarByIconIdFromMonitoring(
                    preferencesRepositoryImpl.getCarIconId(eventMarker.id),
                    false)
            )
            val marker = it.map.mapObjects.addPlacemark(point, imageProvider)

            // Tapping the placemark recenters the camera on the tapped point, and returning true
            // marks the tap as handled.
            marker.addTapListener { _, point ->
                moveToPoint(point)
                true
            }

            moveToPoint(point)
            currentMarker = marker
            currentPosition = point
        }
    }

    override fun moveToCurrentEvent() {
        currentPosition?.let { moveToPoint(it) }
    }

    private fun moveToPoint(point: Point) {
        // Keeps the current rotation (0 when there is no map) but sets zoom to 14 and tilt to 0.
        // The move is not animated.
        val azimuth = fragment?.mapView?.map?.cameraPosition?.azimuth ?: 0.0f
        fragment?.mapView?.map?.move(
            CameraPosition(
                point,
                14.0f,
                azimuth,
                0.0f
            )
        )
    }

    private val userLocationObjectListener = object : UserLocationObjectListener {
        override fun onObjectAdded(userLocationView: UserLocationView) {
            setIconUserLocationView(userLocationView)
        }

        override fun onObjectRemoved(userLocationView: UserLocationView) {

        }

        override fun onObjectUpdated(userLocationView: UserLocationView, event: ObjectEvent) {
            setIconUserLocationView(userLocationView)
        }
    }

    /**
     * Called when the user location object is added and each time it is updated, so the custom pin
     * and arrow icons stay in place. It does nothing while the fragment has no context.
     */
    private fun setIconUserLocationView(userLocationView: UserLocationView?) {
        fragment?.context?.let { context ->
            userLocationView?.pin?.setIcon(
                ImageProvider.fromResource(
                    context,
                    R.drawable.user_point
                )
            )
            userLocationView?.arrow?.setIcon(
                ImageProvider.fromResource(
                    context,
                    R.drawable.user_point
                )
            )
            // Leaves the accuracy circle without a visible fill.
            userLocationView?.accuracyCircle?.fillColor = Color.TRANSPARENT
        }
    }

    private fun initializeUserLocation() {
        val mapView = fragment?.mapView
        val mapWindow = mapView?.mapWindow

        // The layer is created only when both the view and its window exist. Otherwise it stays
        // null, and the setup calls below and the button click do nothing.
        val userLocationLayer = if (mapView == null || mapWindow == null) {
            null
        } else {
            MapKitFactory.getInstance().createUserLocationLayer(mapWindow)
        }

        userLocationLayer?.setHeadingEnabled(false)
        userLocationLayer?.resetAnchor()
        userLocationLayer?.setObjectListener(userLocationObjectListener)

        // A click moves the camera smoothly over one second to the user's position at zoom 12,
        // with rotation and tilt reset to 0. It does nothing while the layer reports no position.
        fragment?.selfLocationButton?.setOnClickListener {
            userLocationLayer?.cameraPosition()?.target?.let {
                fragment?.mapView?.map?.move(
                    CameraPosition(userLocationLayer.cameraPosition()!!.target, 12f, 0f, 0f),
                    Animation(Animation.Type.SMOOTH, 1f),
                    null
                )
            }

        }
    }
}
