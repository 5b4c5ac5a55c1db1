/*
 * Wraps a Notification as a selectable list item whose view type is the holder_notification layout
 * id, and gives each item its own Selection.
 */
package beltenix.omnicomm.fragment.proxy.notification.list

import beltenix.omnicomm.recycler.SelectItem
import beltenix.omnicomm.system.report.notifications.Notification
import ru.cydelio.omnicomm.R

class NotificationItem(override val item: Notification) : SelectItem<Notification> {

    override val viewType: Int = R.layout.holder_notification

    override val selection: Selection = Selection()
}
