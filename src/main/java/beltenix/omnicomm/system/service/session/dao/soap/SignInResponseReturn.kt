/*
 * Parsed return block of a sign-in reply with status, session id, end time and error text;
 * validate turns an unusable reply into a SessionErrorException.
 */
package beltenix.omnicomm.system.service.session.dao.soap

import beltenix.omnicomm.system.service.session.dao.SessionErrorException

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "return", strict = false)
internal class SignInResponseReturn(

    @get:Element(name = "status", required = false)
    @set:Element(name = "status", required = false)
    var status: Boolean? = null,

    @get:Element(name = "dateTimeEnd", required = false)
    @set:Element(name = "dateTimeEnd", required = false)
    var dateTimeEnd: Long? = null,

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
        // or "Server Error". Status true with a null sessionId throws "Server Error" even if error
        // is set. A normal return guarantees status true with sessionId and dateTimeEnd set.
        when {
            status == null -> throw SessionErrorException(error ?: "Server Error")
            status == false -> throw SessionErrorException(error ?: "Server Error")
            sessionId == null -> throw SessionErrorException("Server Error")
            dateTimeEnd == null -> throw SessionErrorException("Server Error")
        }
    }
}
