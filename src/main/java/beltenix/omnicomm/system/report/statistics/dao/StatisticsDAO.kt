/*
 * Declares the contract for fetching statistics over a time window for a set of objects of one
 * type. The caller supplies the session and the parser that builds the StatisticsByPeriod result.
 */
package beltenix.omnicomm.system.report.statistics.dao

import beltenix.omnicomm.system.car.Id
import beltenix.omnicomm.system.report.statistics.StatisticsByPeriod
import beltenix.omnicomm.system.report.statistics.dao.soap.response.GetStatisticsParser
import beltenix.omnicomm.system.service.session.SessionId
import beltenix.omnicomm.system.time.Time

interface StatisticsDAO {
    @Throws(Exception::class)
    fun getStatisticsByPeriod(sessionId: SessionId, timeBegin: Time, timeEnd: Time, objectType : Int, objectIds : Collection<Id>, parser: GetStatisticsParser): StatisticsByPeriod
}
