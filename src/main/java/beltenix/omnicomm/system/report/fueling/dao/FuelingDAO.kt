/*
 * Declares the contract for fetching refueling and drain events for a set of vehicles over a time
 * range within a session, returning them as FuelingEvent objects.
 */
package beltenix.omnicomm.system.report.fueling.dao

import beltenix.omnicomm.fragment.proxy.fueling.fueling.FuelingEvent
import beltenix.omnicomm.system.car.Unique
import beltenix.omnicomm.system.report.fuel.dao.soap.getFuelLevelsByPeriod.GetFuelResponseParser
import beltenix.omnicomm.system.service.session.SessionId
import beltenix.omnicomm.system.time.Time

interface FuelingDAO {
    @Throws(Exception::class)
    fun getRefuelingsAndDrainsByPeriod(sessionId: SessionId, timeBegin: Time, timeEnd: Time, vehicleIds: Collection<Unique>, callback: GetFuelResponseParser): Collection<FuelingEvent>
}
