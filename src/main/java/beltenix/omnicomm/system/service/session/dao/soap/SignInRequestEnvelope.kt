/*
 * Top of the sign-in request tree: serializing it produces v:Envelope, then v:Body, then signIn
 * holding login and password.
 */
package beltenix.omnicomm.system.service.session.dao.soap

import org.simpleframework.xml.Element
import org.simpleframework.xml.Namespace
import org.simpleframework.xml.NamespaceList
import org.simpleframework.xml.Root

/**
 * Element names carry the v prefix literally, so the v declaration here is what binds that prefix
 * to the SOAP envelope namespace.
 */
@NamespaceList(
    Namespace(prefix="i", reference="http://www.w3.org/2001/XMLSchema-instance"),
    Namespace(prefix="d", reference="http://www.w3.org/2001/XMLSchema"),
    Namespace(prefix="c", reference="http://schemas.xmlsoap.org/soap/encoding/"),
    Namespace(prefix="v", reference="http://schemas.xmlsoap.org/soap/envelope/")
)
@Root(name = "v:Envelope")
internal class SignInRequestEnvelope(
    @get:Element(name = "v:Body", required = false)
    val body: SignInRequestBody
)
