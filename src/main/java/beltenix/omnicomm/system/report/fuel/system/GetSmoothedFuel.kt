package beltenix.omnicomm.system.report.fuel.system

import javax.inject.Inject

import beltenix.omnicomm.ioc.dagger2.injector.fuel.GetSmoothedFuelInjector
import beltenix.omnicomm.ioc.dagger2.module.fuel.GetFuelModule
import beltenix.omnicomm.system.AuthorizedSystem
import beltenix.omnicomm.system.exception.handler.ExceptionHandler
import beltenix.omnicomm.system.report.fuel.dao.FuelDAO
import beltenix.omnicomm.system.report.fuel.dao.soap.getSmoothedFuelLevelsByPeriod.GetSmoothedFuelResponseParser
import beltenix.omnicomm.system.service.route.Route
import beltenix.omnicomm.system.service.route.RouteToBaseUrl
import beltenix.omnicomm.system.service.session.Session

/**
 * Loads smoothed fuel levels for the requested period and vehicles and passes them to the param's callback.
 */
class GetSmoothedFuel(private val exceptionHandler: ExceptionHandler) : AuthorizedSystem<GetFuelParam>(exceptionHandler) {

    @Inject
    lateinit var fuelDAO: FuelDAO

    /**
     * Injection runs before the try and must come before fuelDAO is read, so the DAO targets this
     * session's route.
     */
    override fun call(param: GetFuelParam, session: Session) {
        if (!inject(session.route)) return
        try {
            val result = fuelDAO.getSmoothedFuelLevelsByPeriod(session.sessionId, param.range.start, param.range.end, param.vehicleAndTankIds, GetSmoothedFuelResponseParser(exceptionHandler))
            // An exception thrown by the callback is caught below and passed to the exception
            // handler.
            param.callback.invoke(result)
        } catch (e: Exception) {
            exceptionHandler.handle(e)
        }
    }

    private fun inject(route: Route): Boolean {
        val baseUrl = try {
            RouteToBaseUrl.getHttpUrl(route)
        } catch (e: Exception) {
            // If no URL can be built, the failure is reported here and call() returns without
            // reading fuelDAO.
            exceptionHandler.handle(e); return false
        }
        val module = GetFuelModule(baseUrl, emptyList())
        GetSmoothedFuelInjector(module).inject(this)
        return true
    }
}
