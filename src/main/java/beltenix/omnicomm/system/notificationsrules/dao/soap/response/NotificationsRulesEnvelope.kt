/*
 * Top of the SOAP response mapping: Envelope leads to Body, then the response, then the return
 * payload.
 */
package beltenix.omnicomm.system.notificationsrules.dao.soap.response

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "Envelope")
class NotificationsRulesEnvelope {
    @get:Element(name = "Body", required = false)
    @set:Element(name = "Body", required = false)
    lateinit var body: NotificationsRulesBody
}
