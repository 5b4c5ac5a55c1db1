package beltenix.omnicomm.system.report.notifications.dao.soap.response

import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

/**
 * return tag
 */
@Root(name = "return", strict = false)
class NotificationsReturn {

    /**
     * true or false
     */
    @get:Element(name = "status", required = true)
    @set:Element(name = "status", required = true)
    var status: Boolean? = null

    /**
     * error
     */
    @get:Element(name = "error", required = false)
    @set:Element(name = "error", required = false)
    var error: String? = null

    /**
     * timeBegin
     */
    @get:Element(name = "timeBegin", required = false)
    @set:Element(name = "timeBegin", required = false)
    var timeBegin: Long? = null

    /**
     * timeEnd
     */
    @get:Element(name = "timeEnd", required = false)
    @set:Element(name = "timeEnd", required = false)
    var timeEnd: Long? = null

    /**
     * notificationsCount
     */
    @get:Element(name = "notificationsCount", required = false)
    @set:Element(name = "notificationsCount", required = false)
    var notificationsCount: Long? = null

    /**
     * userNotifications
     */
    @get:ElementList(name = "userNotifications", required = false)
    @set:ElementList(name = "userNotifications", required = false)
    var eventsObjects: MutableList<NotificationObject>? = null


}
