package beltenix.omnicomm.fragment.proxy.notification.list

import beltenix.omnicomm.system.car.Name

/**
 * One segment of the notification list tabs. id selects the filter in
 * NotificationListPresenter.onTabChanged (0 all, 1 unread, 2 and 3 by notification type).
 */
data class Tab(val name: Name, private val tabId: Int) {
    val id: Int
        get() = tabId
}
