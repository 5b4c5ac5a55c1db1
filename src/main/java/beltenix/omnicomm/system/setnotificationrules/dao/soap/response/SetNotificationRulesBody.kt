/*
 * Body of the parsed SOAP reply. It holds the response element that the DAO reaches through its
 * safe-call chain to read the status.
 */
package beltenix.omnicomm.system.setnotificationrules.dao.soap.response

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "Body", strict = false)
class SetNotificationRulesBody {
    @get:Element(name = "setDeviceIdToNotificationRulesResponse", required = false)
    @set:Element(name = "setDeviceIdToNotificationRulesResponse", required = false)
    lateinit var response: SetNotificationRulesResponse
}
