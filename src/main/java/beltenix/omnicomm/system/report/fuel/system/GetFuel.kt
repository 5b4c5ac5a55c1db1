package beltenix.omnicomm.system.report.fuel.system

import javax.inject.Inject

import beltenix.omnicomm.ioc.dagger2.injector.fuel.GetFuelInjector
import beltenix.omnicomm.ioc.dagger2.module.fuel.GetFuelModule
import beltenix.omnicomm.system.AuthorizedSystem
import beltenix.omnicomm.system.exception.handler.ExceptionHandler
import beltenix.omnicomm.system.report.fuel.dao.FuelDAO
import beltenix.omnicomm.system.report.fuel.dao.soap.getFuelLevelsByPeriod.GetFuelResponseParser
import beltenix.omnicomm.system.service.route.Route
import beltenix.omnicomm.system.service.route.RouteToBaseUrl
import beltenix.omnicomm.system.service.session.Session

/**
 * Loads fuel levels for the requested period and vehicles and passes them to the param's callback.
 */
class GetFuel(private val exceptionHandler: ExceptionHandler) : AuthorizedSystem<GetFuelParam>(exceptionHandler) {

    @Inject
    lateinit var fuelDAO: FuelDAO

    /**
     * The DAO is injected on every call, so each request uses the base URL of its own session's
     * route.
     */
    override fun call(param: GetFuelParam, session: Session) {
        try {
            inject(session.route)
            val result = fuelDAO.getFuelLevelsByPeriod(session.sessionId, param.range.start, param.range.end, param.vehicleAndTankIds, GetFuelResponseParser(exceptionHandler))
            // The callback runs inside the try, so an exception it throws also goes to the
            // exception handler.
            param.callback.invoke(result)
        } catch (e: Exception) {
            exceptionHandler.handle(e)
        }
    }

    private fun inject(route: Route) {
        // A failure is thrown on, which stops call() before it uses a DAO from an earlier route,
        // and call() hands the exception to the handler.
        val baseUrl = RouteToBaseUrl.getHttpUrl(route)
        val module = GetFuelModule(baseUrl, emptyList())
        GetFuelInjector(module).inject(this)
    }
}
