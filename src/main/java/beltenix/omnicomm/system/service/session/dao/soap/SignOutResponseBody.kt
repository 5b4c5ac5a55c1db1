/*
 * Holds the signOutResponse element read from Body; strict = false lets unknown child elements be
 * skipped instead of failing the whole read.
 */
package beltenix.omnicomm.system.service.session.dao.soap

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "Body", strict = false)
internal class SignOutResponseBody(

        @get:Element(name = "signOutResponse", required = false)
        @set:Element(name = "signOutResponse", required = false)
        var signOutResponse: SignOutResponse? = null
)
