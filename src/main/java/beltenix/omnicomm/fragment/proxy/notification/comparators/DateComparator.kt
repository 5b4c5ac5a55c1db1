/*
 * Orders notifications ascending by createDatetime, using its own compareTo.
 */
package beltenix.omnicomm.fragment.proxy.notification.comparators

import java.util.Comparator

import beltenix.omnicomm.system.report.notifications.dao.soap.response.NotificationObject

class DateComparator : Comparator<NotificationObject> {

	override fun compare(first: NotificationObject, second: NotificationObject): Int {
		return first.createDatetime.compareTo(second.createDatetime)
	}
}
