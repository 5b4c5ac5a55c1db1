/*
 * Maps the session id to a signOut element with an empty namespace reference, nested inside
 * SignOutRequestBody.
 */
package beltenix.omnicomm.system.service.session.dao.soap

import org.simpleframework.xml.Element
import org.simpleframework.xml.Namespace
import org.simpleframework.xml.Root

@Namespace(reference = "")
@Root(name = "signOut", strict = false)
internal class SignOutRequest(
    @get:Element(name = "sessionId", required = false)
    val sessionId: String
)
