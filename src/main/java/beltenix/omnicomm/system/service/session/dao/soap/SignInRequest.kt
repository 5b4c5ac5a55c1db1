/*
 * Maps the login and password strings to a signIn element with an empty namespace reference,
 * nested inside SignInRequestBody.
 */
package beltenix.omnicomm.system.service.session.dao.soap

import org.simpleframework.xml.Element
import org.simpleframework.xml.Namespace
import org.simpleframework.xml.Root

@Namespace(reference = "")
@Root(name = "signIn", strict = false)
internal class SignInRequest(
    @get:Element(name = "login", required = false)
    val login: String,
    @get:Element(name = "password", required = false)
    val password: String
)
