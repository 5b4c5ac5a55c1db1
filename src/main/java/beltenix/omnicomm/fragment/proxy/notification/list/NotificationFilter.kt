/*
 * Factory whose get calls the supplied function each time and returns that function's current
 * collection of notifications.
 */
package beltenix.omnicomm.fragment.proxy.notification.list

import beltenix.omnicomm.pattern.factory.Factory
import beltenix.omnicomm.system.report.notifications.Notification

class NotificationFilter(
	private val collection: () -> Collection<Notification>,
	private val tabs: Collection<Tab>
) : Factory<Tab, Collection<Notification>> {

	override fun get(request: Tab): Collection<Notification> {
		return collection()
	}
}
