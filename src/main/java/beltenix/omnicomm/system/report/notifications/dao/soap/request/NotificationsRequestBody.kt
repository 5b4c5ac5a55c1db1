/*
 * Body element of the outgoing envelope; its lateinit body must be set before serialization.
 */
package beltenix.omnicomm.system.report.notifications.dao.soap.request

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "v:Body", strict = false)
class NotificationsRequestBody {

    /**
     * notifications body request
     */
    @get:Element(name = "getUserNotificationsByPeriod", required = false)
    @set:Element(name = "getUserNotificationsByPeriod", required = false)
    lateinit var body: NotificationsRequest
}
