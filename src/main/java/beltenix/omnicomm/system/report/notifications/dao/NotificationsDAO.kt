/*
 * Contract for loading a user's notifications for a session and time range, throwing on any
 * failure.
 */
package beltenix.omnicomm.system.report.notifications.dao

import beltenix.omnicomm.system.report.notifications.Notification
import beltenix.omnicomm.system.report.notifications.dao.soap.NotificationsDAOParam

interface NotificationsDAO {

    @Throws(Exception::class)
    fun getUserNotificationsByPeriod(param: NotificationsDAOParam): MutableList<Notification>
}
