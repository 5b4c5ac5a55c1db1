/*
 * Holds the query's time range and its result callback; cancel swaps in a no-op callback so later
 * results are dropped.
 */
package beltenix.omnicomm.system.report.notifications.system

import beltenix.omnicomm.system.command.Cancelable
import beltenix.omnicomm.system.report.notifications.Notification
import beltenix.omnicomm.system.time.TimeRange

data class GetNotificationsParam(
    val timeRange: TimeRange,
    var callback: (list: List<Notification>) -> Unit
) : Cancelable {
    override fun cancel() {
        callback = { _ -> }
    }
}
