/*
 * Vehicle tab comparator: hands DirectionMultiComparator the list vehicle name, date, type, with
 * the name comparator and its id-to-name map supplied by the caller.
 */
package beltenix.omnicomm.fragment.proxy.event.list.comparators.tabs

import beltenix.omnicomm.fragment.proxy.event.list.comparators.values.AlphabeticalComparator
import beltenix.omnicomm.fragment.proxy.event.list.comparators.values.DateComparator
import beltenix.omnicomm.fragment.proxy.event.list.comparators.values.TypeComparator
import beltenix.omnicomm.system.comparation.DirectionMultiComparator
import beltenix.omnicomm.system.report.events.dao.soap.response.EventsObjectEvent

class VehicleTabComparator(alphabeticalComparator: AlphabeticalComparator) : DirectionMultiComparator<EventsObjectEvent>(
    listOf(
        alphabeticalComparator,
        DateComparator(),
        TypeComparator()
    )
)
