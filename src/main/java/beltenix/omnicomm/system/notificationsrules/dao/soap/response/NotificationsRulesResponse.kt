/*
 * Wraps the return payload of the active-rules call; when the return element is missing, getReturn
 * stays uninitialized and reading it throws.
 */
package beltenix.omnicomm.system.notificationsrules.dao.soap.response

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "getActiveNotificationRulesResponse", strict = false)
class NotificationsRulesResponse {
    @get:Element(name = "return", required = false)
    @set:Element(name = "return", required = false)
    lateinit var getReturn: NotificationsRulesReturn
}
