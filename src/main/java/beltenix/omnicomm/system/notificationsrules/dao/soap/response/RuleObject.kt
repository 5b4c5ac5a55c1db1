/*
 * Maps one rule: its numeric id, its name and the devices it applies to, each nested as a
 * DeviceObject.
 */
package beltenix.omnicomm.system.notificationsrules.dao.soap.response

import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

@Root(name = "rules", strict = false)
class RuleObject {

    @get:ElementList(name = "devices", required = false)
    @set:ElementList(name = "devices", required = false)
    var devices: List<DeviceObject>? = null

    /**
     * Primitive Int with a default of 0, so a rule lacking ruleId reads as id 0.
     */
    @get:Element(name = "ruleId", required = false)
    @set:Element(name = "ruleId", required = false)
    var ruleID: Int = 0

    @get:Element(name = "ruleName", required = false)
    @set:Element(name = "ruleName", required = false)
    var ruleName: String? = null
}
