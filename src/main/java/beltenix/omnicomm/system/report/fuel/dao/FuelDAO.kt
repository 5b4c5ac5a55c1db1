/*
 * Declares fetching of raw and smoothed fuel data for several vehicles over a time range within a
 * session. Each method passes the server response to a parser callback and returns a list of
 * CarStats whose entries may be null. Both methods may throw any Exception, so callers must handle
 * failures.
 */
package beltenix.omnicomm.system.report.fuel.dao

import beltenix.omnicomm.system.car.Unique
import beltenix.omnicomm.system.report.fuel.CarStats
import beltenix.omnicomm.system.report.fuel.dao.soap.getFuelLevelsByPeriod.GetFuelResponseParser
import beltenix.omnicomm.system.report.fuel.dao.soap.getSmoothedFuelLevelsByPeriod.GetSmoothedFuelResponseParser
import beltenix.omnicomm.system.service.session.SessionId
import beltenix.omnicomm.system.time.Time

interface FuelDAO {
    /**
     * Обработка ответа сервера вынесена наружу:
     * разбор ответа выполняет callback типа [GetFuelResponseParser].
     */
    @Throws(Exception::class)
    fun getFuelLevelsByPeriod(
        sessionId: SessionId,
        timeBegin: Time,
        timeEnd: Time,
        vehicleIds: Collection<Unique>,
        callback: GetFuelResponseParser
    ): List<CarStats?>

    /**
     * см [getFuelLevelsByPeriod]
     */
    @Throws(Exception::class)
    fun getSmoothedFuelLevelsByPeriod(
        sessionId: SessionId,
        timeBegin: Time,
        timeEnd: Time,
        vehicleIds: Collection<Unique>,
        callback: GetSmoothedFuelResponseParser
    ): List<CarStats?>
}
