/*
 * Chooses the tablet or phone holder creator for each requested view by param.isTablet. Both
 * creators are built once and get the same onZoom and onNotification callbacks; only the tablet
 * creator receives param.iterable.
 */
package beltenix.omnicomm.fragment.proxy.notification.list

import android.view.View

import beltenix.omnicomm.pattern.factory.Factory
import beltenix.omnicomm.recycler.BaseHolder
import beltenix.omnicomm.system.report.notifications.Notification

class NotificationHolderCreator(
	private val param: NotificationHolderCreatorParam
) : Factory<View, BaseHolder<out Notification, in NotificationItem>> {

	private val tabletCreator = NotificationHolderTabletCreator(param.iterable)
	private val phoneCreator = NotificationHolderPhoneCreator()

	init {
		tabletCreator.onZoom = param.onZoom
		tabletCreator.onNotification = param.onNotification
		phoneCreator.onZoom = param.onZoom
		phoneCreator.onNotification = param.onNotification
	}

	override fun get(request: View): BaseHolder<Notification, NotificationItem> {
		return if (param.isTablet) {
			tabletCreator.create(request)
		} else {
			phoneCreator.create(request)
		}
	}
}
