/*
 * Passes a car chosen in the group dialog, which YandexTrackWrapperCarTapListener opens, on to the
 * wrapper so it moves to that car's marker.
 */
package beltenix.omnicomm.fragment.track

import com.yandex.mapkit.map.MapObject
import beltenix.omnicomm.fragment.dialog.DialogGroupCar
import beltenix.omnicomm.system.report.track.Track

class YandexTrackWrapperCarTapGroupListener(
    private val listener: YandexTrackWrapperCarTapListener,
    private val mapObject: MapObject,
) : DialogGroupCar.MoveToMarkerCarInterface {
    override fun onClickMarkerCar(track: Track) {
        listener.wrapper.moveToSelectGroupMarkerCar(track)
    }
}
