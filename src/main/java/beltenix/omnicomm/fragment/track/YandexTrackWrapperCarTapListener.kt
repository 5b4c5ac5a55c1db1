/*
 * Handles taps on car placemarks of the track map and does nothing when the wrapper has no
 * context. A placemark whose user data is a Marker opens its details through the wrapper's
 * onAddressFound, with an asynchronous geocoder lookup first when its address is empty. Any other
 * non-null user data is read as a group number, which selects the current car group and shows
 * DialogGroupCar.
 */
package beltenix.omnicomm.fragment.track

import com.yandex.mapkit.geometry.Point
import com.yandex.mapkit.map.MapObject
import com.yandex.mapkit.map.MapObjectTapListener
import beltenix.omnicomm.fragment.dialog.DialogGroupCar
import beltenix.omnicomm.system.application.OmnicommApplication
import beltenix.omnicomm.system.report.map.Marker

class YandexTrackWrapperCarTapListener(
    val wrapper: YandexTrackWrapper,
) : MapObjectTapListener {
    override fun onMapObjectTap(mapObject: MapObject, point: Point): Boolean {
        if (wrapper.context != null) {
            val userData = mapObject.userData
            if (userData is Marker) {
                val tag = userData
                val address = tag.address
                // A null or non-empty address skips geocoding, and only an empty one starts the
                // lookup, whose callback ends in the same onAddressFound call.
                if (address != null && address.isEmpty()) {
                    val geocoder = GeocoderWrapper(wrapper.context)
                    geocoder.getAddressesAsync(
                        tag.coordinate, YandexTrackWrapperCarTapAddressLambda(
                            userData, this, mapObject
                        )
                    )
                } else {
                    wrapper.onAddressFound(tag, wrapper.map!!.map!!.maxZoom)
                }
            } else if (userData != null) {
                // user data of a group placemark holds the 1-based group number
                val id = Integer.parseInt(userData.toString()) - 1
                OmnicommApplication.currentGroupCars =
                    OmnicommApplication.allGroupCars[id]

                val dialog = DialogGroupCar().newInstance()
                dialog.setClickListener(YandexTrackWrapperCarTapGroupListener(
                    this, mapObject))
                dialog.show(wrapper.fragment.parentFragmentManager, "dialogGroupEvent")
            }
        }
        // The tap is always reported as handled, even when nothing was done.
        return true
    }
}
