package beltenix.omnicomm.system.report.notifications.dao.soap.response

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

/**
 * getUserNotificationsByPeriodResponse tag
 */
@Root(name = "getUserNotificationsByPeriodResponse", strict = false)
class NotificationsResponse {

    /**
     * returnValues
     */
    @get:Element(name = "return", required = false)
    @set:Element(name = "return", required = false)
    lateinit var getReturn: NotificationsReturn

}
