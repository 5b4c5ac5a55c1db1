/*
 * Root of the sign-out reply tree, walked as Envelope, Body, signOutResponse, then return; any
 * level may be null after parsing.
 */
package beltenix.omnicomm.system.service.session.dao.soap

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "Envelope")
internal class SignOutResponseEnvelope(

        @get:Element(name = "Body", required = false)
        @set:Element(name = "Body", required = false)
        var signOutResponseBody: SignOutResponseBody? = null
)
