/*
 * Wraps the request element inside the SOAP Body; it must hold a request before the envelope is
 * serialized.
 */
package beltenix.omnicomm.system.notificationsrules.dao.soap.request

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "v:Body", strict = false)
class NotificationsRulesRequestBody {

    @get:Element(name = "getActiveNotificationRules", required = false)
    @set:Element(name = "getActiveNotificationRules", required = false)
    lateinit var body: NotificationsRulesRequest

}
