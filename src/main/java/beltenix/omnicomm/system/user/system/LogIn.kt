package beltenix.omnicomm.system.user.system

import javax.inject.Inject

import beltenix.omnicomm.ioc.InjectionContainer
import beltenix.omnicomm.ioc.dagger2.module.AuthorizedModule
import beltenix.omnicomm.system.ApplicationSystem
import beltenix.omnicomm.system.exception.UninitializedException
import beltenix.omnicomm.system.exception.handler.ExceptionHandler
import beltenix.omnicomm.system.service.route.Route
import beltenix.omnicomm.system.service.route.RouteService
import beltenix.omnicomm.system.service.route.RouteToBaseUrl
import beltenix.omnicomm.system.service.route.broadcast.RouteReceiver
import beltenix.omnicomm.system.service.session.credentials.Credentials
import beltenix.omnicomm.system.service.session.system.SaveCredentials
import beltenix.omnicomm.system.service.session.system.SaveSession

/**
 * Logs in with the given credentials. The SOAP route of the login is asked from RouteIntentService
 * (routeService) and arrives as a broadcast (routeReceiver); then signIn on that route opens the
 * session, which is saved into UserModel together with the credentials. The callback gets true
 * only when a session was opened and saved; every failure goes to the exception handler and the
 * callback gets false. It runs on the sign-in thread, not on the caller's.
 */
class LogIn(
        injector: InjectionContainer<in LogIn>,
        private val exceptionHandler: ExceptionHandler
) : ApplicationSystem<LogInParam>(exceptionHandler) {

    /**
     * Set by the injector in init; package-visible fields for LogIn_MembersInjector.
     */
    @Inject
    internal lateinit var routeReceiver: RouteReceiver

    @Inject
    internal lateinit var routeService: RouteService

    init {
        injector.inject(this)
    }

    override fun call(param: LogInParam) {
        super.call(param)

        try {
            // The receiver is registered before the service starts, so the answer cannot be missed.
            routeReceiver.onRouteReceived { route, exception -> onRoute(route, exception, param) }
            routeReceiver.register(application.getContext())
            routeService.getRoute(param.credentials.login)
        } catch (e: Exception) {
            exceptionHandler.handle(e)
            param.callback(false)
        }
    }

    /**
     * Runs on the main thread (broadcast delivery), so the blocking signIn moves to its own thread.
     */
    private fun onRoute(route: Route?, exception: Exception?, param: LogInParam) {
        try {
            routeReceiver.unregister()
        } catch (e: Exception) {
            exceptionHandler.handle(e)
        }

        if (route == null) {
            exceptionHandler.handle(exception ?: UninitializedException(null))
            param.callback(false)
            return
        }

        Thread { param.callback(signIn(route, param.credentials)) }.start()
    }

    private fun signIn(route: Route, credentials: Credentials): Boolean =
        try {
            val sessionDAO = AuthorizedModule(RouteToBaseUrl.getHttpUrl(route)).provideSessionDAO()
            val session = sessionDAO.getSession(route, credentials)
            // Session first, then credentials, as RefreshSession does.
            SaveSession(exceptionHandler).call(session)
            SaveCredentials(exceptionHandler).call(credentials)
            true
        } catch (e: Exception) {
            exceptionHandler.handle(e)
            false
        }
}
