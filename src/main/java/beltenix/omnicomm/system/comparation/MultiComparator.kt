/*
 * Compares two values by each comparator in list order and returns the first nonzero result, or 0
 * when all keys tie or the list is empty; subclasses change single key results through the
 * protected hook.
 */
package beltenix.omnicomm.system.comparation

import java.util.Comparator

open class MultiComparator<T>(var comparators: List<Comparator<T>>) : Comparator<T> {

    final override fun compare(first: T, second: T): Int {
        // Every comparator runs before the first nonzero result is picked, since map is not lazy.
        return comparators.indices.map { i ->
            compare(first, second, comparators[i], i)
        }.firstOrNull { it != 0 } ?: 0
    }

    protected open fun compare(first: T, second: T, comparator: Comparator<T>, index: Int) =
        comparator.compare(first, second)
}
