package beltenix.omnicomm.system.report.fuel.system

import beltenix.omnicomm.system.car.Id
import beltenix.omnicomm.system.car.Unique
import beltenix.omnicomm.system.command.Cancelable
import beltenix.omnicomm.system.report.fuel.CarStats
import beltenix.omnicomm.system.time.TimeRange

/**
 * callback is a var so cancel() can replace it; a load already in progress still completes, but
 * its result is dropped.
 */
data class GetFuelParam constructor(
        val id: Id,
        val range: TimeRange,
        val vehicleAndTankIds: Collection<Unique>,
        var callback: (List<CarStats?>) -> Unit,
        val reduce: Int = 0
) : Cancelable {
    override fun cancel() {
        // Replace the callback with a no-op so results are ignored after cancellation
        callback = {}
    }
}
