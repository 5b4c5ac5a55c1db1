/*
 * Wraps a TracksRequest as the getTracksByPeriod element inside the SOAP v:Body for Simple XML.
 */
package beltenix.omnicomm.system.report.track.dao.soap.request

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "v:Body", strict = false)
class TracksBody {
    @set:Element(name = "getTracksByPeriod", required = false)
    @get:Element(name = "getTracksByPeriod", required = false)
    lateinit var body: TracksRequest
}
