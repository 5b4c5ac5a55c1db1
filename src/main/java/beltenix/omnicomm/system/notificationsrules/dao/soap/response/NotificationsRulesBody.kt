/*
 * Holds the SOAP Body, whose only mapped child is the active-rules response; if that element is
 * absent, the lateinit property is never set and reading it throws.
 */
package beltenix.omnicomm.system.notificationsrules.dao.soap.response

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "Body", strict = false)
class NotificationsRulesBody {
    @get:Element(name = "getActiveNotificationRulesResponse", required = false)
    @set:Element(name = "getActiveNotificationRulesResponse", required = false)
    lateinit var response: NotificationsRulesResponse
}
