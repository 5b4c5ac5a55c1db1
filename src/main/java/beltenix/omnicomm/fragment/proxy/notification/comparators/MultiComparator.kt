/*
 * Builds a DirectionMultiComparator from three notification comparators, in this order: event type
 * id, vehicle name, creation time.
 */
package beltenix.omnicomm.fragment.proxy.notification.comparators

import beltenix.omnicomm.system.comparation.DirectionMultiComparator
import beltenix.omnicomm.system.report.notifications.dao.soap.response.NotificationObject

class MultiComparator : DirectionMultiComparator<NotificationObject>(
	listOf(
		TypeComparator(),
		AlphabeticalComparator(),
		DateComparator()
	)
)
