/*
 * Handles taps on event placemarks by branching on their user data. A Marker shows its details,
 * geocoding the address first when it is an empty string. Any other non-null value is read as a
 * group number and opens a non-cancelable group dialog whose event clicks move the map.
 */
package beltenix.omnicomm.fragment.track

import com.yandex.mapkit.geometry.Point
import com.yandex.mapkit.map.MapObject
import com.yandex.mapkit.map.MapObjectTapListener

import beltenix.omnicomm.fragment.dialog.DialogGroupEvent
import beltenix.omnicomm.system.application.OmnicommApplication
import beltenix.omnicomm.system.report.events.Event
import beltenix.omnicomm.system.report.map.Marker

internal class EventTapListener(val wrapper: YandexTrackWrapper) : MapObjectTapListener {
    override fun onMapObjectTap(mapObject: MapObject, point: Point): Boolean {
        if (wrapper.context == null) {
            return true
        }
        val userData = mapObject.userData
        if (userData is Marker) {
            val marker = userData
            val address = marker.address
            // A null address skips geocoding, and only an empty string triggers a lookup; the
            // result is stored on the marker for later taps.
            if (address != null && address.isEmpty()) {
                val geocoderWrapper = GeocoderWrapper(wrapper.context)
                geocoderWrapper.getAddressesAsync(marker.coordinate) {
                    marker.address = it
                    wrapper.onAddressFound(marker, wrapper.map!!.map!!.maxZoom)
                }
            } else {
                wrapper.onAddressFound(marker, wrapper.map!!.map!!.maxZoom)
            }
        } else if (userData != null) {
            // group markers carry their 1-based group number as user data
            val groupEvent = OmnicommApplication.allGroupEvent.get(userData.toString().toInt() - 1)
            OmnicommApplication.currentGroupEvent = groupEvent
            val dialogGroupEvent = DialogGroupEvent().newInstance()
            // Back presses and outside taps do not close it; onClickCancel dismisses it.
            dialogGroupEvent.isCancelable = false
            dialogGroupEvent.setClickListener(object : DialogGroupEvent.MoveToMarkerInterface {

                override fun onClickCancel() {
                    dialogGroupEvent.dismiss()
                }

                override fun onClickMarkerEvents(event: Event) {
                    wrapper.moveToSelectGroupMarkerEvent(event)
                }
            })
            dialogGroupEvent.show(
                    wrapper.fragment.parentFragmentManager,
                    "dialogGroupEvent"
            )
        }
        // Every path returns true, marking the tap as consumed.
        return true
    }
}
