/*
 * Carries the call outcome: a required status flag, an optional error text and the optional list
 * of rules.
 */
package beltenix.omnicomm.system.notificationsrules.dao.soap.response

import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

@Root(name = "return", strict = false)
class NotificationsRulesReturn {

    /**
     * Required, so a response without status fails deserialization instead of leaving null.
     */
    @get:Element(name = "status", required = true)
    @set:Element(name = "status", required = true)
    var status: Boolean? = null

    @get:Element(name = "error", required = false)
    @set:Element(name = "error", required = false)
    var error: String? = null

    @get:ElementList(name = "rules", required = false)
    @set:ElementList(name = "rules", required = false)
    var eventsObjects: List<RuleObject>? = null

}
