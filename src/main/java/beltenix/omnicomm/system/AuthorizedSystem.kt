/*
 * Runs a subclass's work only with a logged-in user's session, renewing an expired session first.
 * call reads the UserModel from the application database, and with no session or no user it
 * reports an IllegalArgumentException and stops. An active session goes straight to the abstract
 * call. Otherwise a SessionDAO is built for the session's route, and RefreshSession renews the
 * session with the abstract call as its callback.
 */
package beltenix.omnicomm.system

import java.util.Calendar

import beltenix.omnicomm.ioc.dagger2.module.AuthorizedModule
import beltenix.omnicomm.ioc.dagger2.module.InterceptorExceptionHandler
import beltenix.omnicomm.system.exception.handler.ExceptionHandler
import beltenix.omnicomm.system.model.UserModel
import beltenix.omnicomm.system.service.route.Route
import beltenix.omnicomm.system.service.route.RouteToBaseUrl
import beltenix.omnicomm.system.service.session.Session
import beltenix.omnicomm.system.service.session.credentials.Credentials
import beltenix.omnicomm.system.service.session.dao.SessionDAO
import beltenix.omnicomm.system.service.session.system.RefreshSession
import beltenix.omnicomm.system.service.session.system.RefreshSessionParam

import okhttp3.HttpUrl

abstract class AuthorizedSystem<T>(
    private val exceptionHandler: ExceptionHandler)
    : ApplicationSystem<T>(exceptionHandler = exceptionHandler)
{
    /**
     * Replaced by inject on each refresh, before refreshSession reads it.
     */
    internal lateinit var sessionDAO: SessionDAO

    /**
     * Final, so subclasses supply only the two-argument call, which receives the session.
     */
    final override fun call(param: T) {
        super.call(param = param)

        (application.database.getModel(clazz = UserModel::class) as UserModel).apply {
            val session = this.session
            val user = this.user

            if(session == null || user == null){
                exceptionHandler.handle(exception = IllegalArgumentException())

                return
            }

            // Expiry is judged against the current time.
            if(session.isActive(calendar = Calendar.getInstance()))
                this@AuthorizedSystem.call(
                    param = param,
                    session = session)
            else {
                inject(
                    url = RouteToBaseUrl.getHttpUrl(
                        route = session.route))
                refreshSession(
                    route = session.route,
                    credentials = user.credentials,
                    complete = {this@AuthorizedSystem.call(
                        param = param,
                        session = it)})
            }
        }
    }

    private fun inject(url: HttpUrl)
    {
        sessionDAO = AuthorizedModule (
                baseUrl = url).provideSessionDAO()
    }

    private fun refreshSession(route: Route, credentials: Credentials, complete: (Session) -> Unit)
    {
        // Refresh failures go to this handler, not to the one given to the constructor.
        val exceptionHandler = InterceptorExceptionHandler ()
        RefreshSession (
            sessionDAO = sessionDAO,
            exceptionHandler = exceptionHandler).call(
                param = RefreshSessionParam(
                    route = route,
                    credentials = credentials,
                    callback = complete))
    }

    protected abstract fun call(
        param: T,
        session: Session)
}
