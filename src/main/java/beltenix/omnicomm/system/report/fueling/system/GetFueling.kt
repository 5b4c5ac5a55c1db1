/*
 * Fetches refuelings and drains for a time range through FuelingDAO and passes the result to the
 * caller's callback. Each call first builds a Dagger component for the session's route and injects
 * the DAO, then queries with the session id, the range and the vehicle-and-tank ids. Failures in
 * routing, in the query or in the callback all go to the exception handler.
 */
package beltenix.omnicomm.system.report.fueling.system

import javax.inject.Inject

import beltenix.omnicomm.ioc.dagger2.injector.fueling.GetFuelingInjector
import beltenix.omnicomm.ioc.dagger2.module.fueling.GetFuelingModule
import beltenix.omnicomm.system.AuthorizedSystem
import beltenix.omnicomm.system.exception.handler.ExceptionHandler
import beltenix.omnicomm.system.report.fuel.dao.soap.getFuelLevelsByPeriod.GetFuelResponseParser
import beltenix.omnicomm.system.report.fueling.dao.FuelingDAO
import beltenix.omnicomm.system.service.route.Route
import beltenix.omnicomm.system.service.route.RouteToBaseUrl
import beltenix.omnicomm.system.service.session.Session

class GetFueling(
    private val exceptionHandler: ExceptionHandler
): AuthorizedSystem<GetFuelingParam>(exceptionHandler) {

    @Inject
    lateinit var fuelingDAO: FuelingDAO

    override fun call(param: GetFuelingParam, session: Session) {
        inject(session.route)
        // If routing failed before any DAO was injected, the call stops here, and the handler has
        // already been told of the failure.
        if (!this::fuelingDAO.isInitialized) return
        try {
            val responce = fuelingDAO.getRefuelingsAndDrainsByPeriod(
                session.sessionId,
                param.range.start,
                param.range.end,
                param.vehicleAndTankIds,
                GetFuelResponseParser(exceptionHandler)
            )
            param.callback(responce)
        } catch (e: Exception) {
            exceptionHandler.handle(e)
        }
    }

    private fun inject(route: Route) {
        val httpUrl = try {
            RouteToBaseUrl.getHttpUrl(route)
        } catch (e: Exception) {
            exceptionHandler.handle(e)
            return
        }
        GetFuelingInjector(GetFuelingModule(httpUrl, emptyList()))
            .inject(this)
    }
}
