/*
 * Outermost element of the outgoing SOAP message; it wraps the body in "v:Envelope".
 */
package beltenix.omnicomm.system.report.fuel.dao.soap.getFuelLevelsByPeriod

import org.simpleframework.xml.Element
import org.simpleframework.xml.Namespace
import org.simpleframework.xml.NamespaceList
import org.simpleframework.xml.Root

/**
 * Declares the prefixes i, d, c and v on the root element. The element names "v:Envelope" and
 * "v:Body" use the prefix v, which maps to the SOAP envelope namespace.
 */
@NamespaceList(
        Namespace(reference = "http://www.w3.org/2001/XMLSchema-instance", prefix = "i"),
        Namespace(reference = "http://www.w3.org/2001/XMLSchema", prefix = "d"),
        Namespace(reference = "http://schemas.xmlsoap.org/soap/encoding/", prefix = "c"),
        Namespace(reference = "http://schemas.xmlsoap.org/soap/envelope/", prefix = "v"))

@Root(name = "v:Envelope")
class GetFuelLevelsByPeriodRequestEnvelope(@get:Element(name = "v:Body", required = false)
                                           val body: GetFuelLevelsByPeriodRequestBody)
