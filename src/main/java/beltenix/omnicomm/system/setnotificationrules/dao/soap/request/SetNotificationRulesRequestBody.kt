/*
 * Wraps the request payload in the SOAP body, which the DAO places inside the outgoing envelope
 * before sending.
 */
package beltenix.omnicomm.system.setnotificationrules.dao.soap.request

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "v:Body", strict = false)
class SetNotificationRulesRequestBody {
    @get:Element(name = "setDeviceIdToNotificationRules", required = false)
    @set:Element(name = "setDeviceIdToNotificationRules", required = false)
    lateinit var body: SetNotificationRulesRequest
}
