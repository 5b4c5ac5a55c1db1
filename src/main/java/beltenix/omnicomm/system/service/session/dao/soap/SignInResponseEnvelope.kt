/*
 * Root of the sign-in reply tree, walked as Envelope, Body, signInResponse, then return; any level
 * may be null.
 */
package beltenix.omnicomm.system.service.session.dao.soap

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "Envelope")
internal class SignInResponseEnvelope(

    @get:Element(name = "Body", required = false)
    @set:Element(name = "Body", required = false)
    var signInResponseBody: SignInResponseBody? = null
)
