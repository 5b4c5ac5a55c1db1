/*
 * Outer XML element of the outgoing SOAP request, written by Simple XML. It declares the i, d, c
 * and v namespace prefixes, and its element names carry the v prefix literally, so the body below
 * appears as v:Body.
 */
package beltenix.omnicomm.system.setnotificationrules.dao.soap.request

import org.simpleframework.xml.Element
import org.simpleframework.xml.Namespace
import org.simpleframework.xml.NamespaceList
import org.simpleframework.xml.Root

@Root(name = "v:Envelope")
@NamespaceList(
        Namespace(reference = "http://www.w3.org/2001/XMLSchema-instance", prefix = "i"),
        Namespace(reference = "http://www.w3.org/2001/XMLSchema", prefix = "d"),
        Namespace(reference = "http://schemas.xmlsoap.org/soap/encoding/", prefix = "c"),
        Namespace(reference = "http://schemas.xmlsoap.org/soap/envelope/", prefix = "v")
)
class SetNotificationRulesEnvelope {
    @get:Element(name = "v:Body", required = false)
    @set:Element(name = "v:Body", required = false)
    lateinit var body: SetNotificationRulesRequestBody
}
