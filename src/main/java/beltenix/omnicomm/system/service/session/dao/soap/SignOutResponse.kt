/*
 * Read target for the signOutResponse element, holding its return child; the property stays null
 * when that element is absent in the reply.
 */
package beltenix.omnicomm.system.service.session.dao.soap

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "signOutResponse", strict = false)
internal class SignOutResponse (

        @get:Element(name = "return", required = false)
        @set:Element(name = "return", required = false)
        var signOutResponseReturn: SignOutResponseReturn? = null
)
