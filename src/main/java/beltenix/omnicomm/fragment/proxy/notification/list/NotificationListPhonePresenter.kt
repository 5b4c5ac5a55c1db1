/*
 * A phone presenter that sends each finished notification to the click callback and gives the base
 * presenter a no-op zoom. It takes no clear callback.
 */
package beltenix.omnicomm.fragment.proxy.notification.list

import beltenix.omnicomm.system.report.notifications.Notification
import beltenix.omnicomm.view.notification.NotificationListView

class NotificationListPhonePresenter(
    fragment: NotificationListFragment,
    view:     NotificationListView,
    tabs:     Collection<Tab>,
    private val onClick: (Notification) -> Unit
): NotificationListPresenter(
    fragment = fragment,
    view     = view,
    tabs     = tabs,
    onZoom   = {}
) {

    override fun onFinish(notification: Notification) { onClick(notification) }

}
