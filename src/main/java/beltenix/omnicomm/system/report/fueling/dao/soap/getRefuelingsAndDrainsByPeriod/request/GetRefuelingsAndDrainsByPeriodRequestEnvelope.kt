/*
 * Builds the SOAP Envelope root that Retrofit serializes for the request.
 */
package beltenix.omnicomm.system.report.fueling.dao.soap.getRefuelingsAndDrainsByPeriod.request

import org.simpleframework.xml.Element
import org.simpleframework.xml.Namespace
import org.simpleframework.xml.NamespaceList
import org.simpleframework.xml.Root

/**
 * Declares the prefixes i, d, c and v for the XML Schema instance, XML Schema, SOAP encoding and
 * SOAP envelope namespaces, and the v:Envelope and v:Body names depend on the v prefix.
 */
@NamespaceList(
        Namespace(reference = "http://www.w3.org/2001/XMLSchema-instance", prefix = "i"),
        Namespace(reference = "http://www.w3.org/2001/XMLSchema", prefix = "d"),
        Namespace(reference = "http://schemas.xmlsoap.org/soap/encoding/", prefix = "c"),
        Namespace(reference = "http://schemas.xmlsoap.org/soap/envelope/", prefix = "v")
)
@Root(name = "v:Envelope")
class GetRefuelingsAndDrainsByPeriodRequestEnvelope(private val body: GetRefuelingsAndDrainsByPeriodRequestBody) {
    @Element(name = "v:Body", required = false)
    fun getBody() = body
}
