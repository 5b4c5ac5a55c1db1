/*
 * Orders notifications by vehicle name with an English collator, treating a null name as empty.
 * Two notifications with the same nonzero vehicle id compare equal.
 */
package beltenix.omnicomm.fragment.proxy.notification.comparators

import java.text.Collator
import java.util.Comparator
import java.util.Locale

import beltenix.omnicomm.system.report.notifications.dao.soap.response.NotificationObject

class AlphabeticalComparator : Comparator<NotificationObject> {

	private val collator = Collator
		.getInstance(Locale.ENGLISH)

	override fun compare(
		first: NotificationObject,
		second: NotificationObject
	): Int {
		val result = if (first.vehicleID == second.vehicleID && 0L != first.vehicleID) {
			0
		} else {
			collator.compare(first.vehicleName.orEmpty(), second.vehicleName.orEmpty())
		}

		return result
	}
}
