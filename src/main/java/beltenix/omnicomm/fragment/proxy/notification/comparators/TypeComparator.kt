/*
 * Orders notifications by event type id; the sign of the difference decides, so lower ids come
 * first.
 */
package beltenix.omnicomm.fragment.proxy.notification.comparators

import java.util.Comparator

import beltenix.omnicomm.system.report.notifications.dao.soap.response.NotificationObject

class TypeComparator : Comparator<NotificationObject> {

	override fun compare(first: NotificationObject, second: NotificationObject): Int {
		return first.eventTypeID - second.eventTypeID
	}
}
