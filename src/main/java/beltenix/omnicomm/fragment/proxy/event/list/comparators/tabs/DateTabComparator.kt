/*
 * Date tab comparator: hands DirectionMultiComparator the list date, vehicle name, type. The name
 * comparator comes from the caller, so it reads the caller's id-to-name map.
 */
package beltenix.omnicomm.fragment.proxy.event.list.comparators.tabs

import beltenix.omnicomm.fragment.proxy.event.list.comparators.values.AlphabeticalComparator
import beltenix.omnicomm.fragment.proxy.event.list.comparators.values.DateComparator
import beltenix.omnicomm.fragment.proxy.event.list.comparators.values.TypeComparator
import beltenix.omnicomm.system.comparation.DirectionMultiComparator
import beltenix.omnicomm.system.report.events.dao.soap.response.EventsObjectEvent

class DateTabComparator(alphabeticalComparator: AlphabeticalComparator) : DirectionMultiComparator<EventsObjectEvent>(
    listOf(
        DateComparator(),
        alphabeticalComparator,
        TypeComparator()
    )
)
