/*
 * Fetches the notifications for a session's time range and hands them to the caller's callback.
 * Each call first builds the dependency graph from the session's route, which fills in
 * notificationsDAO before the query runs. Failures go to the exception handler instead of being
 * thrown.
 */
package beltenix.omnicomm.system.report.notifications.system

import javax.inject.Inject

import beltenix.omnicomm.ioc.dagger2.injector.notifications.GetNotificationsInjector
import beltenix.omnicomm.ioc.dagger2.module.notifications.GetNotificationsModule
import beltenix.omnicomm.system.AuthorizedSystem
import beltenix.omnicomm.system.exception.handler.ExceptionHandler
import beltenix.omnicomm.system.report.notifications.Notification
import beltenix.omnicomm.system.report.notifications.dao.NotificationsDAO
import beltenix.omnicomm.system.report.notifications.dao.soap.NotificationsDAOParam
import beltenix.omnicomm.system.service.route.Route
import beltenix.omnicomm.system.service.route.RouteToBaseUrl
import beltenix.omnicomm.system.service.session.Session

import okhttp3.HttpUrl

class GetNotifications(private val exceptionHandler: ExceptionHandler) : AuthorizedSystem<GetNotificationsParam>(exceptionHandler) {

    @Inject
    lateinit var notificationsDAO: NotificationsDAO

    override fun call(param: GetNotificationsParam, session: Session) {
        // Injection runs on every call because the DAO's base URL comes from this session's route.
        inject(session.route)
        val daoParam = NotificationsDAOParam(session.sessionId, param.timeRange)
        // Stays empty if the query fails, so the callback still runs with an empty list.
        var list: List<Notification> = emptyList()
        try {
            list = notificationsDAO.getUserNotificationsByPeriod(daoParam)
        } catch (e: Exception) {
            exceptionHandler.handle(e)
        }
        param.callback.invoke(list)
    }

    private fun inject(route: Route) {
        var httpUrl: HttpUrl
        try {
            httpUrl = RouteToBaseUrl.getHttpUrl(route)
        } catch (e: Exception) {
            exceptionHandler.handle(e)
            // Skips injection, because the module cannot be built without a resolved URL.
            return
        }

        val module = GetNotificationsModule(httpUrl)
        GetNotificationsInjector(module).inject(this)
    }
}
