package beltenix.omnicomm.system.report.map.system

import javax.inject.Inject

import beltenix.omnicomm.ioc.dagger2.injector.map.GetMarkersInjector
import beltenix.omnicomm.ioc.dagger2.module.map.GetMarkersModule
import beltenix.omnicomm.system.AuthorizedSystem
import beltenix.omnicomm.system.exception.handler.ExceptionHandler
import beltenix.omnicomm.system.report.map.Marker
import beltenix.omnicomm.system.report.map.dao.MapDAO
import beltenix.omnicomm.system.service.route.Route
import beltenix.omnicomm.system.service.route.RouteToBaseUrl
import beltenix.omnicomm.system.service.session.Session

import okhttp3.HttpUrl

class GetMarkers(private val exceptionHandler: ExceptionHandler) : AuthorizedSystem<GetMarkersParam>(exceptionHandler) {
    @Inject
    lateinit var mapDAO: MapDAO

    override fun call(param: GetMarkersParam, session: Session) {
        // An empty request is answered with an empty set before any route lookup or DAO call.
        if (param.collection.isEmpty()) {
            param.callback(emptySet())
            return
        }

        // The DAO is injected on each call from the session's route, so requests go to that
        // session's base URL.
        // On failure the exception goes to the handler and the callback is not called.
        val markers: Collection<Marker> = try {
            inject(session.route)
            mapDAO.getMarkers(session.sessionId, param.collection)
        } catch (e: Exception) {
            return exceptionHandler.handle(e)
        }

        param.callback(markers)
    }

    private fun inject(route: Route) {
        val httpUrl: HttpUrl = RouteToBaseUrl.getHttpUrl(route)

        val module = GetMarkersModule(httpUrl, emptyList())
        val injector = GetMarkersInjector(module)

        injector.inject(this)
    }
}
