/*
 * Request for GetFueling that carries the object id, the time range, the vehicle-and-tank ids and
 * the result callback; cancel replaces the callback with a no-op, so a result that arrives later
 * is dropped.
 */
package beltenix.omnicomm.system.report.fueling.system

import beltenix.omnicomm.fragment.proxy.fueling.fueling.FuelingEvent
import beltenix.omnicomm.system.car.Id
import beltenix.omnicomm.system.car.Unique
import beltenix.omnicomm.system.command.Cancelable
import beltenix.omnicomm.system.time.TimeRange

class GetFuelingParam(
    val id: Id,
    val range: TimeRange,
    val vehicleAndTankIds: Collection<Unique>,
    var callback: ((Collection<FuelingEvent>) -> Unit)
): Cancelable {
    override fun cancel() {
        callback = {}
    }
}
