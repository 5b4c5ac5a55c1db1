/*
 * Carries the fragment, its list view and its three callbacks to the presenter creator as one
 * value.
 */
package beltenix.omnicomm.fragment.proxy.notification.list

import beltenix.omnicomm.system.report.notifications.Notification
import beltenix.omnicomm.view.notification.NotificationListView

data class NotificationListPresenterCreatorParam(
    val fragment: NotificationListFragment,
    val view:     NotificationListView,
    val onClick:  (Notification) -> Unit,
    val onZoom:   (Notification) -> Unit,
    val onClear:  ()             -> Unit
)
