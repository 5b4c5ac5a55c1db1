/*
 * Maps the return element with a status flag, optional error text, time range and track data set;
 * validate turns any status other than true into an exception.
 */
package beltenix.omnicomm.system.report.track.dao.soap.response

import beltenix.omnicomm.system.exception.handler.ServerErrorException
import beltenix.omnicomm.system.service.session.dao.SessionErrorException
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "return", strict = false)
class TracksReturn(
        @get:Element(name = "status", required = true)
        @set:Element(name = "status", required = true)
        var status: Boolean? = null,
        @get:Element(name = "error", required = false)
        @set:Element(name = "error", required = false)
        var error: String? = null,
        @get:Element(name = "timeBegin", required = false)
        @set:Element(name = "timeBegin", required = false)
        var timeBegin: Long? = null,
        @get:Element(name = "timeEnd", required = false)
        @set:Element(name = "timeEnd", required = false)
        var timeEnd: Long? = null,
        @get:Element(name = "trackDataSet", required = false)
        @set:Element(name = "trackDataSet", required = false)
        var trackDataSet: TrackDataSet? = null
) {
    // A missing status means a session failure, a false status a server failure
    fun validate() {
        // Used when the reply carries no error text.
        val msg = "Server Error"
        // Status is required when parsing, so null comes only from an instance built with the
        // default constructor value.
        when (status) {
            // A null status throws SessionErrorException with the error text, or with msg if error
            // is null.
            null -> throw SessionErrorException(error ?: msg)
            // For example, status=false with error=null throws ServerErrorException("Server
            // Error").
            false -> throw ServerErrorException(error ?: msg)
            // A true status returns normally, leaving the data for the caller.
            true -> {}
        }
    }
}
