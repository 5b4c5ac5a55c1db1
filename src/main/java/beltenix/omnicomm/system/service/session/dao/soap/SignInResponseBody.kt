/*
 * Holds the signInResponse element read from Body; strict = false lets unknown child elements be
 * skipped instead of failing the read.
 */
package beltenix.omnicomm.system.service.session.dao.soap

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "Body", strict = false)
internal class SignInResponseBody(

    @get:Element(name = "signInResponse", required = false)
    @set:Element(name = "signInResponse", required = false)
    var signInResponse: SignInResponse? = null
)
