/*
 * Describes the outer SOAP envelope for the rules request. It declares the i, d, c and v namespace
 * prefixes used in serialization and holds the Body element.
 */
package beltenix.omnicomm.system.notificationsrules.dao.soap.request

import org.simpleframework.xml.Element
import org.simpleframework.xml.Namespace
import org.simpleframework.xml.NamespaceList
import org.simpleframework.xml.Root

@Root(name = "v:Envelope")
@NamespaceList(
                Namespace(reference = "http://www.w3.org/2001/XMLSchema-instance", prefix = "i"),
                Namespace(reference = "http://www.w3.org/2001/XMLSchema", prefix = "d"),
                Namespace(reference = "http://schemas.xmlsoap.org/soap/encoding/", prefix = "c"),
                Namespace(reference = "http://schemas.xmlsoap.org/soap/envelope/", prefix = "v"))

@Suppress("PropertyName")
class NotificationsRulesEnvelope {

    /**
     * Lateinit, so it must be assigned before serialization; reading it unset throws, while
     * required=false lets parsing skip a missing Body.
     */
    @get:Element(name = "v:Body", required = false)
    @set:Element(name = "v:Body", required = false)
    lateinit var body: NotificationsRulesRequestBody

}
