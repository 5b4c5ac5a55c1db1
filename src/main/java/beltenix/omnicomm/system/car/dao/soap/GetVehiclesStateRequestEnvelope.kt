/*
 * The outgoing request is nested as envelope, then GetVehiclesStateRequestBody, then
 * GetVehiclesStateRequest, then the vehicle ids. The namespace list declares the i, d, c and v
 * prefixes, so the literal "v:" in the root and body names is bound to the SOAP envelope
 * namespace.
 */
package beltenix.omnicomm.system.car.dao.soap

import org.simpleframework.xml.Element
import org.simpleframework.xml.Namespace
import org.simpleframework.xml.NamespaceList
import org.simpleframework.xml.Root

@Root(name = "v:Envelope")
@NamespaceList(
    Namespace(prefix = "i", reference = "http://www.w3.org/2001/XMLSchema-instance"),
    Namespace(prefix = "d", reference = "http://www.w3.org/2001/XMLSchema"),
    Namespace(prefix = "c", reference = "http://schemas.xmlsoap.org/soap/encoding/"),
    Namespace(prefix = "v", reference = "http://schemas.xmlsoap.org/soap/envelope/"))
internal class GetVehiclesStateRequestEnvelope constructor(
    @get:Element(name = "v:Body", required = false)
    val body: GetVehiclesStateRequestBody
)
