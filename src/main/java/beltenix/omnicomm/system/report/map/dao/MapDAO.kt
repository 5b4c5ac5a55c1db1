package beltenix.omnicomm.system.report.map.dao

import java.io.IOException

import beltenix.omnicomm.system.car.Unique
import beltenix.omnicomm.system.report.map.Marker
import beltenix.omnicomm.system.service.session.SessionId

/**
 * Last known positions of the given vehicles, blocking the caller until the reply arrives.
 */
interface MapDAO {
    @Throws(IOException::class)
    fun getMarkers(sessionId: SessionId, collection: Collection<Unique>): Collection<Marker>
}
