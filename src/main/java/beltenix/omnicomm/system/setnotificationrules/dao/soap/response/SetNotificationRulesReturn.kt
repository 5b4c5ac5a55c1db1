/*
 * Outcome of the service call. Parsing requires a status element, while error is optional and may
 * stay null.
 */
package beltenix.omnicomm.system.setnotificationrules.dao.soap.response

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "return", strict = false)
class SetNotificationRulesReturn {
    @get:Element(name = "status", required = true)
    @set:Element(name = "status", required = true)
    var status: Boolean? = null
    @get:Element(name = "error", required = false)
    @set:Element(name = "error", required = false)
    var error: String? = null
}
