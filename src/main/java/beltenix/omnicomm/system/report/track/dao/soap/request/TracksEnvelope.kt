/*
 * Root SOAP envelope for the track request. Simple XML binds v to the SOAP envelope namespace, and
 * i, d and c to the schema-instance, schema and SOAP encoding namespaces.
 */
package beltenix.omnicomm.system.report.track.dao.soap.request

import org.simpleframework.xml.Element
import org.simpleframework.xml.Namespace
import org.simpleframework.xml.NamespaceList
import org.simpleframework.xml.Root

@NamespaceList(
        Namespace(reference = "http://www.w3.org/2001/XMLSchema-instance", prefix = "i"),
        Namespace(reference = "http://www.w3.org/2001/XMLSchema", prefix = "d"),
        Namespace(reference = "http://schemas.xmlsoap.org/soap/encoding/", prefix = "c"),
        Namespace(reference = "http://schemas.xmlsoap.org/soap/envelope/", prefix = "v")
)
@Root(name = "v:Envelope")
class TracksEnvelope {

    /**
     * body is lateinit, so it must be set before serialization reads it.
     */
    @get:Element(name = "v:Body", required = false)
    @set:Element(name = "v:Body", required = false)
    lateinit var body: TracksBody

}
