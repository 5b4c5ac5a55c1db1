/*
 * Maps one trackData XML element, collecting its repeated trackPointData children into a list that
 * stays null when none appear.
 */
package beltenix.omnicomm.system.report.track.dao.soap.response

import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

@Root(name = "trackData", strict = false)
class TrackData(
        @get:ElementList(name = "trackPointData", inline = true, required = false)
        @set:ElementList(name = "trackPointData", inline = true, required = false)
        var trackPointData: List<TrackPointData>? = null
)
