/*
 * Holds the inputs for a statistics request and the callback that receives its result.
 */
package beltenix.omnicomm.system.report.statistics.system

import beltenix.omnicomm.system.car.Id
import beltenix.omnicomm.system.command.Cancelable
import beltenix.omnicomm.system.report.statistics.StatisticsByPeriod
import beltenix.omnicomm.system.time.TimeRange

class GetStatisticsParam constructor(
    val id: Id,
    val range: TimeRange,
    val objectType: Int = 0,
    val objectIds: Collection<Id>,
    var callback: (StatisticsByPeriod) -> Unit
): Cancelable {

    override fun cancel() {
        // Cancelling swaps the callback for a no-op, so a result that arrives later is ignored.
        // The request itself is not stopped.
        callback = {}
    }

}
