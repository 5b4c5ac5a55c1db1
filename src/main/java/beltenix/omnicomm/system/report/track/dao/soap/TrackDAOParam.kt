/*
 * Groups the car, session id and time range that select what TrackDAO loads.
 */
package beltenix.omnicomm.system.report.track.dao.soap

import beltenix.omnicomm.system.car.Car
import beltenix.omnicomm.system.service.session.SessionId
import beltenix.omnicomm.system.time.TimeRange

data class TrackDAOParam(
        val car: Car,
        val sessionId: SessionId,
        val timeRange: TimeRange
)
