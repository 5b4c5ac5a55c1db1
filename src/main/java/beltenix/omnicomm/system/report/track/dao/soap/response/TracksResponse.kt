/*
 * Maps getTracksByPeriodResponse around its return element; getReturn is lateinit, so reading it
 * throws when return was absent.
 */
package beltenix.omnicomm.system.report.track.dao.soap.response

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "getTracksByPeriodResponse", strict = false)
class TracksResponse {
    @get:Element(name = "return", required = false)
    @set:Element(name = "return", required = false)
    lateinit var getReturn: TracksReturn
}
