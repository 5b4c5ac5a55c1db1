/*
 * Root of the parsed SOAP reply, matched by the unprefixed element names Envelope and Body.
 */
package beltenix.omnicomm.system.setnotificationrules.dao.soap.response

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "Envelope")
class SetNotificationRulesEnvelope {
    @get:Element(name = "Body", required = false)
    @set:Element(name = "Body", required = false)
    lateinit var body: SetNotificationRulesBody
}
