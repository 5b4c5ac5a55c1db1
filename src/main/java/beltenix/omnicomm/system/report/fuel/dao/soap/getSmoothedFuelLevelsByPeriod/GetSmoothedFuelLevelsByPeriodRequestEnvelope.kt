/*
 * Builds the outermost SOAP envelope for the request. It nests the body, and the body nests the
 * call, so Simple XML writes v:Envelope, then v:Body, then the call element.
 */
package beltenix.omnicomm.system.report.fuel.dao.soap.getSmoothedFuelLevelsByPeriod

import org.simpleframework.xml.Element
import org.simpleframework.xml.Namespace
import org.simpleframework.xml.NamespaceList
import org.simpleframework.xml.Root

/**
 * Binds the v prefix used in the element names to the SOAP envelope namespace, and declares i, d
 * and c for XML Schema instance, XML Schema and SOAP encoding.
 */
@Root(name = "v:Envelope")
@NamespaceList(
    Namespace(reference = "http://www.w3.org/2001/XMLSchema-instance", prefix = "i"),
    Namespace(reference = "http://www.w3.org/2001/XMLSchema", prefix = "d"),
    Namespace(reference = "http://schemas.xmlsoap.org/soap/encoding/", prefix = "c"),
    Namespace(reference = "http://schemas.xmlsoap.org/soap/envelope/", prefix = "v")
)
class GetSmoothedFuelLevelsByPeriodRequestEnvelope(
    @get:Element(name = "v:Body", required = false)
    val body: GetSmoothedFuelLevelsByPeriodRequestBody
)
