/*
 * Orders events by the name each vehicleId maps to in namesMap, compared with an English-locale
 * Collator instead of raw string order.
 */
package beltenix.omnicomm.fragment.proxy.event.list.comparators.values

import java.text.Collator
import java.util.HashMap
import java.util.Locale

import beltenix.omnicomm.system.report.events.dao.soap.response.EventsObjectEvent

class AlphabeticalComparator(private val namesMap: HashMap<Long, String>) : Comparator<EventsObjectEvent> {

    private val collator: Collator = Collator.getInstance(Locale.ENGLISH)

    private fun getFromMap(id: Long): String {
        // Ids missing from the map compare as empty names.
        return namesMap[id] ?: ""
    }

    override fun compare(first: EventsObjectEvent, second: EventsObjectEvent): Int {
        // Equal nonzero ids return 0 without lookups; two events with id 0 still go through the
        // name comparison.
        if (first.vehicleId == second.vehicleId && first.vehicleId != 0L) return 0
        return collator.compare(getFromMap(first.vehicleId), getFromMap(second.vehicleId))
    }

}
