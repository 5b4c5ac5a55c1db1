/*
 * Outermost SOAP element; it declares the i, d, c and v namespace prefixes. The root and body
 * names carry the v prefix literally, so they resolve to the SOAP envelope namespace.
 */
package beltenix.omnicomm.system.report.statistics.dao.soap.request

import org.simpleframework.xml.Element
import org.simpleframework.xml.Namespace
import org.simpleframework.xml.NamespaceList
import org.simpleframework.xml.Root

@NamespaceList(
    Namespace(prefix = "i", reference = "http://www.w3.org/2001/XMLSchema-instance"),
    Namespace(prefix = "d", reference = "http://www.w3.org/2001/XMLSchema"),
    Namespace(prefix = "c", reference = "http://schemas.xmlsoap.org/soap/encoding/"),
    Namespace(prefix = "v", reference = "http://schemas.xmlsoap.org/soap/envelope/")
)
@Root(name = "v:Envelope")
class GetStatisticsByPeriodEnvelope(@get:Element(name = "v:Body", required = false) val body: GetStatisticsByPeriodBody)
