/*
 * Picks the comparator for an event-list tab from an int constant, building a fresh
 * AlphabeticalComparator over the caller's vehicle-name map on each call. The source-retained
 * IntDef lets lint flag arguments that are not one of the three constants.
 */
package beltenix.omnicomm.fragment.proxy.event.list.comparators.tabs

import androidx.annotation.IntDef

import java.util.HashMap

import beltenix.omnicomm.fragment.proxy.event.list.comparators.values.AlphabeticalComparator
import beltenix.omnicomm.system.comparation.DirectionMultiComparator
import beltenix.omnicomm.system.report.events.dao.soap.response.EventsObjectEvent

class TabComparatorFactory {

    companion object {
        /**
         * Anything other than DATE or VEHICLE, TYPE or any stray number alike, gets
         * TypeTabComparator; the map is held by reference, so later edits to it show up in
         * sorting.
         */
        fun get(@EventComparatorType type: Int, carNameMap: HashMap<Long, String>): DirectionMultiComparator<EventsObjectEvent> {
            return when (type) {
                DATE -> DateTabComparator(
                    AlphabeticalComparator(
                        carNameMap
                    )
                )
                VEHICLE -> VehicleTabComparator(
                    AlphabeticalComparator(
                        carNameMap
                    )
                )
                else -> TypeTabComparator(
                    AlphabeticalComparator(
                        carNameMap
                    )
                )
            }
        }

        const val VEHICLE: Int = 0
        const val DATE: Int = 1
        const val TYPE: Int = 2

        @Retention(AnnotationRetention.SOURCE)
        @IntDef(VEHICLE, DATE, TYPE)
        annotation class EventComparatorType
    }

}
