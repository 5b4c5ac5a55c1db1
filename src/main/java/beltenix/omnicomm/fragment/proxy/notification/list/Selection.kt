/*
 * A selected flag that only select and clear can change.
 */
package beltenix.omnicomm.fragment.proxy.notification.list

class Selection {
    var isSelected = false
        private set

    fun select() {
        isSelected = true
    }

    fun clear() {
        isSelected = false
    }
}
