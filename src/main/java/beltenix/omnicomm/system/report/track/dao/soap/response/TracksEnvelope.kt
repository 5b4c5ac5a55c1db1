/*
 * Root of the tracks SOAP reply; its trackPointData walks Body, response and return to flatten
 * every track's points.
 */
package beltenix.omnicomm.system.report.track.dao.soap.response

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

/**
 * This root keeps strict mode, so unmatched children of Envelope make parsing fail.
 */
@Root(name = "Envelope")
class TracksEnvelope {
    /**
     * Reading trackPointData throws if any lateinit link is unset; a missing set or list yields
     * empty.
     */
    @get:Element(name = "Body", required = false)
    @set:Element(name = "Body", required = false)
    lateinit var getBody: TracksBody

    // Flattens the points of all tracks into a single list
    val trackPointData: List<TrackPointData> get() =
            getBody.getResponse.getReturn.trackDataSet?.trackData?.fold(mutableListOf<TrackPointData>(),
                    { it, track -> it.plus(track.trackPointData ?: emptyList()).toMutableList() }) ?: emptyList()
}
