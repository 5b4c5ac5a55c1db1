/*
 * getTracks loads tracks for a car, session and time range. getEvents takes the same input plus
 * already loaded tracks and returns events. Both may throw.
 */
package beltenix.omnicomm.system.report.track.dao

import beltenix.omnicomm.system.report.events.Event
import beltenix.omnicomm.system.report.track.Track
import beltenix.omnicomm.system.report.track.dao.soap.TrackDAOParam

interface TrackDAO {

    @Throws(Exception::class)
    fun getEvents(input: TrackDAOParam, tracks: Collection<Track>) : Collection<Event>

    @Throws(Exception::class)
    fun getTracks(input: TrackDAOParam) : Collection<Track>

}
