/*
 * Carries the car, time range and result callback for a track request; cancelling swaps in a
 * callback that ignores its three arguments.
 */
package beltenix.omnicomm.system.report.track.system

import beltenix.omnicomm.system.car.Car
import beltenix.omnicomm.system.command.Cancelable
import beltenix.omnicomm.system.report.track.Track
import beltenix.omnicomm.system.time.TimeRange

data class GetTracksParam (
        val Car: Car,
        val timeRange: TimeRange,
        var callback: (Collection<Track>, Car, Boolean) -> Unit
): Cancelable {
    override fun cancel() {
        callback = { collection, car, _ -> Unit }
    }
}
