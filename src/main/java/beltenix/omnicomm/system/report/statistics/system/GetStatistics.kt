/*
 * Fetches statistics for a time range and set of objects through an authorized session, then
 * passes the result to the caller's callback. On each call it builds a base URL from the session's
 * route and injects a DAO bound to that URL. It then gives the DAO the session id, the range
 * bounds, the object type, the ids and a parser. Any exception from injection, the request or the
 * callback goes to the exception handler and does not propagate.
 */
package beltenix.omnicomm.system.report.statistics.system

import javax.inject.Inject

import beltenix.omnicomm.ioc.dagger2.injector.statistics.GetStatisticsInjector
import beltenix.omnicomm.ioc.dagger2.module.statistics.GetStatisticsModule
import beltenix.omnicomm.system.AuthorizedSystem
import beltenix.omnicomm.system.exception.handler.ExceptionHandler
import beltenix.omnicomm.system.report.statistics.dao.StatisticsDAO
import beltenix.omnicomm.system.report.statistics.dao.soap.response.GetStatisticsParser
import beltenix.omnicomm.system.service.route.Route
import beltenix.omnicomm.system.service.route.RouteToBaseUrl
import beltenix.omnicomm.system.service.session.Session

import okhttp3.HttpUrl

class GetStatistics constructor(
    private val exceptionHandler: ExceptionHandler
): AuthorizedSystem<GetStatisticsParam>(exceptionHandler) {

    /**
     * Set by inject at the start of every call; reading it before the first inject throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var statisticsDAO: StatisticsDAO

    override fun call(param: GetStatisticsParam, session: Session) {
        try {
            // Injection runs on every call, so each request follows the route of the session
            // passed in, not one fixed at construction.
            inject(session.route)
            val statisticsByPeriod = statisticsDAO.getStatisticsByPeriod(
                session.sessionId,
                param.range.start,
                param.range.end,
                param.objectType,
                param.objectIds,
                GetStatisticsParser(exceptionHandler)
            )
            // If the parameter was cancelled, the callback is an empty lambda and the result is
            // dropped.
            param.callback.invoke(statisticsByPeriod)
        } catch (e: Exception) {
            exceptionHandler.handle(e)
        }
    }

    private fun inject(route: Route) {
        // If the route yields no URL, the error is thrown on to call, which reports it and makes
        // no request.
        val httpUrl: HttpUrl = RouteToBaseUrl.getHttpUrl(route)
        val module = GetStatisticsModule(httpUrl, emptyList())
        GetStatisticsInjector(module).inject(this)
    }

}
