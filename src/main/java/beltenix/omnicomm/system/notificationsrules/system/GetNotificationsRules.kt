/*
 * Fetches the active notification rules for a signed-in session and hands them to the caller's
 * callback. Each call first builds the DAO through Dagger for the base URL derived from the
 * session route, then queries with the session id. Errors in either step go to the exception
 * handler, and the callback then receives an empty list.
 */
package beltenix.omnicomm.system.notificationsrules.system

import javax.inject.Inject

import beltenix.omnicomm.ioc.dagger2.injector.notificationsrules.GetNotificationsRulesInjector
import beltenix.omnicomm.ioc.dagger2.module.notificationsrules.GetNotificationsRulesModule
import beltenix.omnicomm.system.AuthorizedSystem
import beltenix.omnicomm.system.exception.handler.ExceptionHandler
import beltenix.omnicomm.system.notificationsrules.Rule
import beltenix.omnicomm.system.notificationsrules.dao.NotificationsRulesDAO
import beltenix.omnicomm.system.notificationsrules.dao.soap.NotificationsRulesDAOParam
import beltenix.omnicomm.system.service.route.Route
import beltenix.omnicomm.system.service.route.RouteToBaseUrl
import beltenix.omnicomm.system.service.session.Session

import okhttp3.HttpUrl

class GetNotificationsRules(private val exceptionHandler: ExceptionHandler) : AuthorizedSystem<GetNotificationsRulesParam>(exceptionHandler) {

    @Inject
    lateinit var notificationsRulesDAO: NotificationsRulesDAO

    override fun call(param: GetNotificationsRulesParam, session: Session) {
        inject(session.route)
        val daoParam = NotificationsRulesDAOParam(session.sessionId)
        var response = listOf<Rule>()
        try {
            // If inject returned early, reading the uninitialized DAO throws inside this try, so
            // the handler sees that error and the callback still gets the empty list.
            response = notificationsRulesDAO.getActiveNotificationRules(daoParam)
        } catch (e: Exception) {
            exceptionHandler.handle(e)
        }
        // Reached on success and on handled failure alike.
        param.callback(response)
    }

    private fun inject(route: Route) {
        val url: HttpUrl
        try {
            url = RouteToBaseUrl.getHttpUrl(route)
        } catch (e: Exception) {
            exceptionHandler.handle(e)
            return
        }
        val module = GetNotificationsRulesModule(url)
        GetNotificationsRulesInjector(module).inject(this)
    }
}
