/*
 * Models the outer SOAP envelope for the events call. The namespace list declares the i, d, c and
 * v prefixes, which lets the v-prefixed root and body names resolve. The body is lateinit and must
 * be assigned before serialization reads it.
 */
package beltenix.omnicomm.system.report.events.dao.soap.request

import org.simpleframework.xml.Element
import org.simpleframework.xml.Namespace
import org.simpleframework.xml.NamespaceList
import org.simpleframework.xml.Root

@Root(name = "v:Envelope")
@NamespaceList(value = [
    Namespace(prefix = "i", reference = "http://www.w3.org/2001/XMLSchema-instance"),
    Namespace(prefix = "d", reference = "http://www.w3.org/2001/XMLSchema"),
    Namespace(prefix = "c", reference = "http://schemas.xmlsoap.org/soap/encoding/"),
    Namespace(prefix = "v", reference = "http://schemas.xmlsoap.org/soap/envelope/")]
)
class EventsEnvelope @JvmOverloads constructor() {
    @get:Element(name = "v:Body", required = false)
    @set:Element(name = "v:Body", required = false)
    lateinit var body: EventsBody
}
