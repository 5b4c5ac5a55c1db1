/*
 * Maps the trackDataSet element, gathering its repeated trackData children into a list, which
 * stays null when the element has none.
 */
package beltenix.omnicomm.system.report.track.dao.soap.response

import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

@Root(name = "trackDataSet", strict = false)
class TrackDataSet(
        @get:ElementList(name = "trackData", inline = true, required = false)
        @set:ElementList(name = "trackData", inline = true, required = false)
        var trackData: List<TrackData>? = null
)
