/*
 * Adapts the notification list presenter to a tablet layout. A finished notification goes to the
 * onClick callback, and every tab change also triggers onClear. The tab list and zoom callback
 * pass straight to the base presenter.
 */
package beltenix.omnicomm.fragment.proxy.notification.list

import beltenix.omnicomm.system.report.notifications.Notification
import beltenix.omnicomm.view.notification.NotificationListView

class NotificationListTabletPresenter(fragment: NotificationListFragment,
                                      view: NotificationListView,
                                      tabs: Collection<Tab>,
                                      private val onClick: (Notification) -> Unit,
                                      onZoom: (Notification) -> Unit,
                                      private val onClear: () -> Unit) :
        NotificationListPresenter(fragment, view, tabs, onZoom) {

    override fun onTabChanged(tab: Tab) {
        super.onTabChanged(tab)
        // Runs only after the base class has handled the tab switch.
        onClear()
    }

    override fun onFinish(notification: Notification) {
        onClick(notification)
        // Refreshes the row at the inherited notificationId, then the whole list. The scroll
        // follows only when that position is the last index.
        notificationAdapter.notifyItemChanged(notificationId)
        notificationAdapter.notifyDataSetChanged()
        if (isLastItem(notificationId)) fragment.scrollToPosition(notificationId)
    }

    private fun isLastItem(notificationPosition: Int): Boolean {
        // With five notifications only position 4 matches; with an empty list the target is -1.
        return notificationPosition == notifications.size - 1
    }
}
