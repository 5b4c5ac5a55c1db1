/*
 * Outer SOAP envelope element for outgoing notification requests, serialized by Simple XML.
 */
package beltenix.omnicomm.system.report.notifications.dao.soap.request

import org.simpleframework.xml.Element
import org.simpleframework.xml.Namespace
import org.simpleframework.xml.NamespaceList
import org.simpleframework.xml.Root

/**
 * Declares the prefixes used by the element names; v is the SOAP envelope namespace that the
 * v:Envelope and v:Body names rely on.
 */
@Root(name = "v:Envelope")
@NamespaceList(
        Namespace(prefix = "i", reference = "http://www.w3.org/2001/XMLSchema-instance"),
        Namespace(prefix = "d", reference = "http://www.w3.org/2001/XMLSchema"),
        Namespace(prefix = "c", reference = "http://schemas.xmlsoap.org/soap/encoding/"),
        Namespace(prefix = "v", reference = "http://schemas.xmlsoap.org/soap/envelope/")
)
class NotificationsEnvelope {
    /**
     * body tag
     */
    @get:Element(name = "v:Body", required = false)
    @set:Element(name = "v:Body", required = false)
    lateinit var body: NotificationsRequestBody
}
