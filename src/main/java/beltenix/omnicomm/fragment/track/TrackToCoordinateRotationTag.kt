/*
 * Turns a track's marker into a CoordinateRotationTag that holds its coordinate, its direction as
 * a float rotation (0 when absent) and the marker itself.
 */
package beltenix.omnicomm.fragment.track

import beltenix.omnicomm.pattern.factory.Factory
import beltenix.omnicomm.system.report.track.Track

abstract class TrackToCoordinateRotationTag private constructor(){
    companion object: Factory<Track, CoordinateRotationTag> {
        override fun get(request: Track) = CoordinateRotationTag(
            request.marker.coordinate,
            request.marker.direction?.toFloat() ?: 0f,
            request.marker
        )

    }
}
