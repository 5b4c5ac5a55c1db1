/*
 * Holds one optional callback that takes a collection of Unique items and a flag. getSelect
 * returns null until setOnSelect is called, and each later call replaces the stored callback.
 */
package beltenix.omnicomm.view.car

import beltenix.omnicomm.system.car.Unique

class OnSelect {
    private var select: ((Collection<Unique>, Boolean) -> Unit)? = null

    fun setOnSelect(select: (Collection<Unique>, Boolean) -> Unit) {
        this.select = select
    }

    fun getSelect(): ((Collection<Unique>, Boolean) -> Unit)? {
        return select
    }
}
