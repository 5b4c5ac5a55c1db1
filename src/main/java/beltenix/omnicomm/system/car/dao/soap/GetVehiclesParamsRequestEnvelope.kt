/*
 * Top-level SOAP request, a v:Envelope holding a v:Body. It declares the prefixes i, d, c and v
 * for XML Schema instance, XML Schema, SOAP encoding and SOAP envelope, so the nested v: names
 * resolve.
 */
package beltenix.omnicomm.system.car.dao.soap

import org.simpleframework.xml.Element
import org.simpleframework.xml.Namespace
import org.simpleframework.xml.NamespaceList
import org.simpleframework.xml.Root

@Root(name = "v:Envelope")
@NamespaceList(Namespace(prefix = "i", reference = "http://www.w3.org/2001/XMLSchema-instance"),
        Namespace(prefix = "d", reference = "http://www.w3.org/2001/XMLSchema"),
        Namespace(prefix = "c", reference = "http://schemas.xmlsoap.org/soap/encoding/"),
        Namespace(prefix = "v", reference = "http://schemas.xmlsoap.org/soap/envelope/"))
class GetVehiclesParamsRequestEnvelope(@get:Element(name = "v:Body", required = false) val body: GetVehiclesParamsRequestBody)
