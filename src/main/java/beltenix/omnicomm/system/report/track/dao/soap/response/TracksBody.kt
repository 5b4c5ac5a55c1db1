/*
 * Maps the SOAP Body holding getTracksByPeriodResponse; the child is optional but getResponse is
 * lateinit, so reading it throws when the child was absent.
 */
package beltenix.omnicomm.system.report.track.dao.soap.response

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "Body", strict = false)
class TracksBody {
    @get:Element(name = "getTracksByPeriodResponse", required = false)
    @set:Element(name = "getTracksByPeriodResponse", required = false)
    lateinit var getResponse: TracksResponse
}
