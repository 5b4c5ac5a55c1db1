package beltenix.omnicomm.system.report.track.system

import javax.inject.Inject

import beltenix.omnicomm.ioc.dagger2.injector.track.GetEventsInjector
import beltenix.omnicomm.ioc.dagger2.module.track.GetEventsModule
import beltenix.omnicomm.system.AuthorizedSystem
import beltenix.omnicomm.system.exception.handler.ExceptionHandler
import beltenix.omnicomm.system.report.events.Event
import beltenix.omnicomm.system.report.track.dao.TrackDAO
import beltenix.omnicomm.system.report.track.dao.soap.TrackDAOParam
import beltenix.omnicomm.system.service.route.Route
import beltenix.omnicomm.system.service.route.RouteToBaseUrl
import beltenix.omnicomm.system.service.session.Session

class GetEvents(
        private val exceptionHandler: ExceptionHandler,
        /** Надо ли использовать прореженные данные. */
        private val isThinned: Boolean,
        /** Массив прореженных данных. Если isThinned == false, то данные не используются. */
        private val events: Collection<Event>?
    ) : AuthorizedSystem<GetEventsParam>(exceptionHandler) {

    @Inject
    lateinit var trackDAO: TrackDAO

    override fun call(param: GetEventsParam, session: Session) {
        // The base URL comes from the session's route, so injection is redone on every call.
        // Thinned mode needs no DAO, so only a request stops when injection fails.
        if (!inject(session.route) && !isThinned) {
            return
        }

        // Thinned mode makes no request and returns the events given to the constructor.
        if(isThinned) {
            // With no thinned events, the callback is never invoked.
            if (this.events != null) {
                param.callback(this.events)
            }
        } else {
            val events = try {
                val daoParam = TrackDAOParam(param.Car, session.sessionId, param.timeRange)
                trackDAO.getEvents(daoParam, param.tracks)
            } catch (e: Exception) {
                // On failure the handler gets the error and the callback is not invoked.
                exceptionHandler.handle(e)
                return
            }

            param.callback(events)
        }
    }

    private fun inject(route: Route): Boolean {
        val httpUrl = try {
            RouteToBaseUrl.getHttpUrl(route)
        } catch (e: Exception) {
            exceptionHandler.handle(e)
            return false
        }

        val module = GetEventsModule(httpUrl, emptyList())
        GetEventsInjector(module).inject(this)
        return true
    }
}
