/*
 * Holds the return element's status, time range, error text and statistics. validate turns a
 * missing or false status into an exception, so a normal return means status was true.
 */
package beltenix.omnicomm.system.report.statistics.dao.soap.response

import java.io.IOException

import beltenix.omnicomm.system.exception.handler.ServerErrorException
import beltenix.omnicomm.system.service.session.dao.SessionErrorException

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "return", strict = false)
class GetStatisticsByPeriodReturn(
    @set:Element(name = "status", required = true)
    @get:Element(name = "status", required = true)
    var status: Boolean? = null,

    @set:Element(name = "timeBegin", required = false)
    @get:Element(name = "timeBegin", required = false)
    var timeBegin: Long? = null,

    @set:Element(name = "timeEnd", required = false)
    @get:Element(name = "timeEnd", required = false)
    var timeEnd: Long? = null,

    @set:Element(name = "error", required = false)
    @get:Element(name = "error", required = false)
    var error: String? = null,

    @set:Element(name = "statistics", required = false)
    @get:Element(name = "statistics", required = false)
    var statistics: Statistics? = null
) {

    /**
     * Because status is required, a reply without a status element fails inside the serializer
     * before this can run.
     */
    @Throws(IOException::class)
    fun validate() {
        if (status == null) throw SessionErrorException(error ?: "Server Error")
        // Both branches use the error text, or "Server Error" when it is null. For example, status
        // false with no error element throws ServerErrorException("Server Error").
        if (status == false) throw ServerErrorException(error ?: "Server Error")
    }
}
