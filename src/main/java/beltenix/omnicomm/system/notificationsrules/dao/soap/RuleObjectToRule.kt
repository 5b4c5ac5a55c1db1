/*
 * Turns a parsed SOAP rule object into a Rule; the private constructor leaves only the companion's
 * get.
 */
package beltenix.omnicomm.system.notificationsrules.dao.soap

import beltenix.omnicomm.pattern.factory.Factory
import beltenix.omnicomm.system.notificationsrules.Rule
import beltenix.omnicomm.system.notificationsrules.dao.soap.response.RuleObject

abstract class RuleObjectToRule private constructor() {

    companion object : Factory<RuleObject, Rule> {
        /**
         * A null rule name becomes an empty string, while a null device list stays null.
         */
        override fun get(request: RuleObject)
            = Rule(
                id = request.ruleID,
                ruleName = request.ruleName ?: "",
                device = request.devices
            )
    }

}
