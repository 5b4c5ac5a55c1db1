/*
 * Type tab comparator: hands DirectionMultiComparator the list type, vehicle name, date; only the
 * order of this list differs from the date and vehicle tab comparators.
 */
package beltenix.omnicomm.fragment.proxy.event.list.comparators.tabs

import beltenix.omnicomm.fragment.proxy.event.list.comparators.values.AlphabeticalComparator
import beltenix.omnicomm.fragment.proxy.event.list.comparators.values.DateComparator
import beltenix.omnicomm.fragment.proxy.event.list.comparators.values.TypeComparator
import beltenix.omnicomm.system.comparation.DirectionMultiComparator
import beltenix.omnicomm.system.report.events.dao.soap.response.EventsObjectEvent

class TypeTabComparator(alphabeticalComparator: AlphabeticalComparator) :DirectionMultiComparator<EventsObjectEvent>(
    listOf(
        TypeComparator(),
        alphabeticalComparator,
        DateComparator()
    )
)
