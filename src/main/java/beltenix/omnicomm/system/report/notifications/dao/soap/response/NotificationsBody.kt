/*
 * Body element of the SOAP reply, holding the getUserNotificationsByPeriodResponse element; strict
 * = false ignores other children.
 */
package beltenix.omnicomm.system.report.notifications.dao.soap.response

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "Body", strict = false)
class NotificationsBody {

    /**
     * response
     */
    @get:Element(name = "getUserNotificationsByPeriodResponse", required = false)
    @set:Element(name = "getUserNotificationsByPeriodResponse", required = false)
    lateinit var response: NotificationsResponse
}
