/*
 * Serializes one notification rule id as the text of a ruleId XML element with an empty namespace.
 */
package beltenix.omnicomm.system.setnotificationrules

import org.simpleframework.xml.Namespace
import org.simpleframework.xml.Root
import org.simpleframework.xml.Text

@Namespace(reference = "")
@Root(name = "ruleId", strict = true)
class RulesType(private val ruleId: Int) {

    @Text
    fun getRuleId(): String {
        return ruleId.toString()
    }
}
