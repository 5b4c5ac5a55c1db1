/*
 * Holds the service's status flag, its error text and the event lists for each object; validate
 * turns a failed status into an exception, so call it before reading objects.
 */
package beltenix.omnicomm.system.report.fueling.dao.soap.getRefuelingsAndDrainsByPeriod.response

import java.io.IOException

import beltenix.omnicomm.system.exception.handler.ServerErrorException
import beltenix.omnicomm.system.service.session.dao.SessionErrorException

import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

@Root(name = "return", strict = false)
class GetRefuelingsAndDrainsByPeriodResponseReturn (
    @get:Element(name = "status", required = true)
    @set:Element(name = "status", required = true)
    var status: Boolean? = null,

    @get:Element(name = "error", required = false)
    @set:Element(name = "error", required = false)
    var error: String? = null,

    @get:ElementList(name = "objects", required = false)
    @set:ElementList(name = "objects", required = false)
    var objects: List<RefuelingsAndDrainsObject>? = null
) {
    @Throws(IOException::class)
    fun validate() {
        // A null status becomes a session error, false becomes a server error and true returns
        // normally; both throws use the server's error text, or "Server Error" when that text is
        // absent.
        if (status == null) {
            throw SessionErrorException(error ?: "Server Error")
        } else if (!status!!) {
            throw ServerErrorException(error ?: "Server Error")
        }
    }
}
