/*
 * Adapter over the items the lambda supplies, where holderCreator builds every view holder. That
 * field must be set before the first holder is requested.
 */
package beltenix.omnicomm.fragment.proxy.notification.list

import android.view.View

import beltenix.omnicomm.recycler.BaseAdapter
import beltenix.omnicomm.recycler.BaseHolder
import beltenix.omnicomm.system.report.notifications.Notification

class NotificationAdapter(
	lambda: () -> Iterable<NotificationItem>
) : BaseAdapter<Notification, NotificationItem>(
	lambda
) {

	lateinit var holderCreator: NotificationHolderCreator

	override fun getHolder(
		view: View,
		type: Int
	): BaseHolder<Notification, NotificationItem> {
		return holderCreator.get(view)
	}
}
