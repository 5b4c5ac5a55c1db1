/*
 * Response element of the reply. Its return child carries the outcome that the DAO checks after a
 * successful HTTP call.
 */
package beltenix.omnicomm.system.setnotificationrules.dao.soap.response

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "setDeviceIdToNotificationRulesResponse", strict = false)
class SetNotificationRulesResponse {
    @get:Element(name = "return", required = false)
    @set:Element(name = "return", required = false)
    lateinit var getReturn: SetNotificationRulesReturn
}
