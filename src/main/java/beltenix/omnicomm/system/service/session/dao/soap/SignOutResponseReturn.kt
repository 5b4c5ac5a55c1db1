/*
 * Parsed return block of a sign-out reply with status, session id and error text; validate rejects
 * replies that do not confirm the sign-out.
 */
package beltenix.omnicomm.system.service.session.dao.soap

import beltenix.omnicomm.system.service.session.dao.SessionErrorException

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "return", strict = false)
internal class SignOutResponseReturn(

        @get:Element(name = "status", required = false)
        @set:Element(name = "status", required = false)
        var status: Boolean? = null,

        @get:Element(name = "sessionId", required = false)
        @set:Element(name = "sessionId", required = false)
        var sessionId: String? = null,

        @get:Element(name = "error", required = false)
        @set:Element(name = "error", required = false)
        var error: String? = null
) {

    @Throws(SessionErrorException::class, Throwable::class)
    fun validate() {
        // The first matching case throws: missing or false status reports the server's error text
        // or "Server Error", and status true without a sessionId throws "Server Error". No end
        // time is checked here.
        when {
            status == null -> throw SessionErrorException(error ?: "Server Error")
            status == false -> throw SessionErrorException(error ?: "Server Error")
            sessionId == null -> throw SessionErrorException("Server Error")
        }
    }
}
