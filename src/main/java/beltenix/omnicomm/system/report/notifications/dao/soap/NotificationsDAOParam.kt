/*
 * Groups the session id and time range sent with one notifications request.
 */
package beltenix.omnicomm.system.report.notifications.dao.soap

import beltenix.omnicomm.system.service.session.SessionId
import beltenix.omnicomm.system.time.TimeRange

class NotificationsDAOParam(val SessionId: SessionId, val TimeRange: TimeRange)
