/*
 * Read target for the signInResponse element, holding its return child; the property stays null
 * when that element is absent.
 */
package beltenix.omnicomm.system.service.session.dao.soap

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "signInResponse", strict = false)
internal class SignInResponse(

    @get:Element(name = "return", required = false)
    @set:Element(name = "return", required = false)
    var signInResponseReturn: SignInResponseReturn? = null
)
