/*
 * Wraps a SupportMapFragment's GoogleMap. It requests the map on construction and stores it once
 * it is ready, and until then map is null. The map type, traffic, my-location and the caller's
 * setupMap are applied in that order. Camera helpers use the fragment view's measured size, and
 * destroy detaches the listeners.
 */
package beltenix.omnicomm.fragment.map.google

import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds

import kotlin.math.min

import beltenix.omnicomm.system.application.OmnicommApplication

class MapWrapper(
  private val fragment: SupportMapFragment,
  private val setupMap: GoogleMap.() -> Unit,
  private val type: Int,
  private val isTrafficEnabled: Boolean
) {
  /**
   * Reads 0 before the view exists or has been measured.
   */
  private val width: Int get() = fragment.view?.measuredWidth ?: 0
  private val height: Int get() = fragment.view?.measuredHeight ?: 0

  init {
    fragment.getMapAsync { onMapReady(it) }
  }

  private fun onMapReady(map: GoogleMap) {
    this.map = map
    map.mapType = type
    map.isTrafficEnabled = isTrafficEnabled

    // The my-location layer is turned on only when the app has not recorded a denied permission.
    if (!OmnicommApplication.isPermissionDeniedGoogle)
      map.isMyLocationEnabled = true

    map.setupMap()
  }

  var map: GoogleMap? = null
    private set

  /**
   * Requires the map to be ready, because map is dereferenced with !! and would throw before then.
   */
  fun zoomToPosition(position: LatLng, zoom: Float, callback: GoogleMap.CancelableCallback) =
      CameraUpdateFactory.newLatLngZoom(position, zoom)
      .run { map!!.animateCamera(this, callback) }

  /**
   * An empty collection leaves the builder with no points, and LatLngBounds.Builder.build then
   * throws IllegalStateException.
   */
  fun getBoundsFromLatLngs(coordinates: Collection<LatLng>) = LatLngBounds.builder()
    .let { bounds -> coordinates.forEach { bounds.include(it) }; bounds }
    .build()

  fun zoomToBounds(bounds: LatLngBounds) {
    // Skipped before layout, since bounds fitting needs a real view size.
    if (width == 0 || height == 0)
      return

    // Padding is 15% of the smaller side; a 1000×600 view gives 90 px.
    CameraUpdateFactory.newLatLngBounds(bounds, width, height, (min(width, height) * .15).toInt())
      .run { map?.animateCamera(this) }
  }

  fun displayDefault() {
    // Shows the whole world by centring on 0,0 at zoom 0.
    CameraUpdateFactory.newLatLngZoom(LatLng(0.0, 0.0), 0f)
      .run { map?.animateCamera(this) }
  }

  fun destroy() {
    // Clears the callbacks that setupMap may have installed, so the map stops calling back into
    // its owner.
    map?.setOnCameraIdleListener(null)
    map?.setOnMarkerClickListener(null)
    map?.setOnMapClickListener(null)
    map?.setOnCameraMoveListener(null)
  }

  fun animateCamera(cameraUpdate: CameraUpdate, animationCallback: AnimationCallback) {
    map?.animateCamera(cameraUpdate, animationCallback)
  }
}
