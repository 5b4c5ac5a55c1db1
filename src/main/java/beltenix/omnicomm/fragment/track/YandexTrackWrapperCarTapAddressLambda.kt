/*
 * Receives the geocoder's answer for a tapped car marker and continues the tap flow of
 * YandexTrackWrapperCarTapListener.
 */
package beltenix.omnicomm.fragment.track

import com.yandex.mapkit.map.MapObject
import beltenix.omnicomm.system.report.map.Address
import beltenix.omnicomm.system.report.map.Marker

class YandexTrackWrapperCarTapAddressLambda(
    private val tag: Marker,
    private val listener: YandexTrackWrapperCarTapListener,
    private val mapObject: MapObject,
) : (Address) -> Unit {
    override fun invoke(address: Address) {
        tag.address = address
        // The address is stored on the marker before onAddressFound reads it; this throws if the
        // wrapper's map view or its map is null when the answer arrives.
        listener.wrapper.onAddressFound(tag, listener.wrapper.map!!.map!!.maxZoom)
    }
}
