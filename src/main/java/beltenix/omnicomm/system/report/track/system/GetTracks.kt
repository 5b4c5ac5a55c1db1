/*
 * Fetches a car's tracks for a time range through a TrackDAO, whose base URL comes from the
 * session route. The DAO is re-injected on each call. Results go to the param callback along with
 * the car and the thinned flag. In thinned mode, the constructor's tracks are delivered instead,
 * but only after a DAO request for the same car and range succeeds. Errors go to the exception
 * handler and end the call with no callback.
 */
package beltenix.omnicomm.system.report.track.system

import javax.inject.Inject

import beltenix.omnicomm.ioc.dagger2.injector.track.GetTracksInjector
import beltenix.omnicomm.ioc.dagger2.module.track.GetTracksModule
import beltenix.omnicomm.system.AuthorizedSystem
import beltenix.omnicomm.system.exception.handler.ExceptionHandler
import beltenix.omnicomm.system.exception.handler.ServerErrorException
import beltenix.omnicomm.system.report.track.Track
import beltenix.omnicomm.system.report.track.dao.TrackDAO
import beltenix.omnicomm.system.report.track.dao.soap.TrackDAOParam
import beltenix.omnicomm.system.service.route.Route
import beltenix.omnicomm.system.service.route.RouteToBaseUrl
import beltenix.omnicomm.system.service.session.Session

class GetTracks(
        private val exceptionHandler: ExceptionHandler,
        /** Надо ли использовать прореженные данные. */
        private val isThinned: Boolean,
        /** Массив прореженных данных. Если isThinned == false, то данные не используются. */
        val thinnedTracks: Collection<Track>?
    ): AuthorizedSystem<GetTracksParam>(exceptionHandler) {

    @Inject
    lateinit var trackDAO: TrackDAO

    override fun call(param: GetTracksParam, session: Session) {
        inject(session.route)
        // A DAO set by an earlier call stays initialized, so only a first failed injection stops
        // here.
        if (!this::trackDAO.isInitialized) return

        if(isThinned){
            // With no thinned tracks, no request is made and no callback happens.
            if (this.thinnedTracks != null) {
                try {
                    val daoParam = TrackDAOParam(param.Car, session.sessionId, param.timeRange)
                    trackDAO.getTracks(daoParam)
                } catch (e: Exception) {
                    // toString turns a null message into "null", so no null guard is needed. A
                    // match is rewrapped as "Data not found for track".
                    if("Data not found" == e.message.toString())
                        exceptionHandler.handle(ServerErrorException(e.message + " for track"))
                    else
                        exceptionHandler.handle(e)
                    return
                }

                param.callback(this.thinnedTracks, param.Car, isThinned)
            }
        } else {
            val tracks = try {
                val daoParam = TrackDAOParam(param.Car, session.sessionId, param.timeRange)
                trackDAO.getTracks(daoParam)
            } catch (e: Exception) {
                if("Data not found" == e.message.toString())
                    exceptionHandler.handle(ServerErrorException(e.message + " for track"))
                else
                    exceptionHandler.handle(e)
                return
            }

            param.callback(tracks, param.Car, isThinned)
        }
    }

    /**
     * If building the URL fails, the failure goes to the handler and trackDAO is left as it was.
     */
    private fun inject(route: Route) {
        val httpUrl = try {
            RouteToBaseUrl.getHttpUrl(route)
        } catch (e: Exception) {
            exceptionHandler.handle(e)
            return
        }

        val module = GetTracksModule(httpUrl, emptyList())
        GetTracksInjector(module).inject(this)
    }
}
