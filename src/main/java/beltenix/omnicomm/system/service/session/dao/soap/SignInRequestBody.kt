/*
 * Wraps a SignInRequest as the signIn child of the v:Body element inside the sign-in envelope.
 */
package beltenix.omnicomm.system.service.session.dao.soap

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "v:Body", strict = false)
internal class SignInRequestBody(
    @get:Element(name = "signIn", required = false)
    val loginRequest: SignInRequest
)
