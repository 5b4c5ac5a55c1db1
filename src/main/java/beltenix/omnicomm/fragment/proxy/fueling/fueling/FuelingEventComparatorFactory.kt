/*
 * Builds a DirectionMultiComparator for sorting fueling events by a chosen field. The five field
 * comparators are created once in the companion. Each get call puts the chosen one at the head of
 * a fresh five-element list, keeps the rest in fixed order, and passes the list on with the asc
 * flag.
 */
package beltenix.omnicomm.fragment.proxy.fueling.fueling

import java.util.LinkedList

import androidx.annotation.IntDef

import beltenix.omnicomm.system.comparation.DirectionMultiComparator

class FuelingEventComparatorFactory {

    companion object {


        /**
         * These are the codes get accepts. EventComparatorType lets lint flag other ints at call
         * sites, but at runtime any unknown value falls back to the name comparator.
         */
        const val VEHICLE = 0
        const val TIME_BEGIN = 1
        const val TIME_END = 2
        const val EVENT_TYPE = 3
        const val VOLUME = 4

        @Retention(AnnotationRetention.SOURCE)
        @IntDef(
            value = [VEHICLE,
                TIME_BEGIN,
                TIME_END,
                EVENT_TYPE,
                VOLUME]
        )
        annotation class EventComparatorType

        /**
         * Compares the name strings by UTF-16 code units, so the order is case-sensitive: "Zeta"
         * sorts before "alpha".
         */
        private val nameComparator: Comparator<FuelingEvent> =
            Comparator { o1, o2 -> o1.car.name.toString().compareTo(o2.car.name.toString()) }
        private val timeBeginComparator: Comparator<FuelingEvent> = Comparator { o1, o2 ->
            when {
                o1.timeBegin < o2.timeBegin -> -1
                o1.timeBegin == o2.timeBegin -> 0
                else -> 1
            }
        }
        private val timeEndComparator: Comparator<FuelingEvent> = Comparator { o1, o2 ->
            when {
                o1.timeEnd < o2.timeEnd -> -1
                o1.timeEnd == o2.timeEnd -> 0
                else -> 1
            }
        }
        /**
         * Orders by the raw event code, so code 1 sorts after 0 and before 2.
         */
        private val eventComparator: Comparator<FuelingEvent> =
            Comparator { o1, o2 -> o1.eventType.eventInt.compareTo(o2.eventType.eventInt) }
        private val volumeComparator: Comparator<FuelingEvent> =
            Comparator { o1, o2 -> o1.volume.compareTo(o2.volume) }

        /**
         * A new list is built on each call, so the remove and reinsert in getComparatorsList never
         * disturb the shared fields.
         */
        private fun getComparators() = LinkedList<Comparator<FuelingEvent>>(
            listOf(nameComparator,
                timeBeginComparator,
                timeEndComparator,
                eventComparator,
                volumeComparator)
        )

        // Moves the chosen comparator to the head so it takes priority
        private fun getComparatorsList(general: Comparator<FuelingEvent>): LinkedList<Comparator<FuelingEvent>> {
            val comparators = getComparators()
            // Comparators built this way do not override equals, so remove matches by identity and
            // deletes exactly the instance picked in get, leaving four.
            comparators.remove(general)
            // Reinserting at index 0 restores five entries: for VOLUME the order is volume, name,
            // timeBegin, timeEnd, event.
            comparators.add(0, general)
            return comparators
        }

        fun get(
            @EventComparatorType type: Int,
            asc: Boolean
        ): DirectionMultiComparator<FuelingEvent> {
            val general: Comparator<FuelingEvent>
            when (type) {
                TIME_BEGIN -> general = timeBeginComparator
                TIME_END -> general = timeEndComparator
                EVENT_TYPE -> general = eventComparator
                VOLUME -> general = volumeComparator
                VEHICLE -> general =
                    nameComparator
                else -> general = nameComparator
            }
            return DirectionMultiComparator(getComparatorsList(general), asc)
        }
    }
}
