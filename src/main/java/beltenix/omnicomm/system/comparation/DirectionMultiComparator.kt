/*
 * Adds a direction flag to the multi-key comparator, which flips only the first key's result when
 * it is false.
 */
package beltenix.omnicomm.system.comparation

import java.util.Comparator

open class DirectionMultiComparator<T>(
    comparators: List<Comparator<T>>,
    var asc: Boolean = true
) : MultiComparator<T>(comparators) {

    override fun compare(first: T, second: T, comparator: Comparator<T>, index: Int): Int {
        var value = super.compare(first, second, comparator, index)
        // Later keys stay ascending: with asc false, a first-key result of -1 becomes 1, while a
        // first-key tie falls through to an unflipped key 1.
        if (!asc && index == 0) {
            value *= -1
        }
        return value
    }
}
