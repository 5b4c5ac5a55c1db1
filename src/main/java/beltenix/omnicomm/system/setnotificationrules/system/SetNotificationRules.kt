/*
 * Sends a device's notification rules to the server through an injected DAO. Each call first
 * resolves the session's route to a base URL, builds an injector module from it and injects the
 * DAO into this object. Only then does it pass the session id, device id, device type id and rule
 * list to the DAO. Failures in either step go to the exception handler and are not rethrown, so
 * the caller gets no result or error back.
 */
package beltenix.omnicomm.system.setnotificationrules.system

import javax.inject.Inject

import beltenix.omnicomm.ioc.dagger2.injector.setnotificationrules.SetNotificationRulesInjector
import beltenix.omnicomm.ioc.dagger2.module.setnotificationrules.SetNotificationRulesModule
import beltenix.omnicomm.system.AuthorizedSystem
import beltenix.omnicomm.system.exception.handler.ExceptionHandler
import beltenix.omnicomm.system.service.route.Route
import beltenix.omnicomm.system.service.route.RouteToBaseUrl
import beltenix.omnicomm.system.service.session.Session
import beltenix.omnicomm.system.setnotificationrules.SetNotificationRulesDAOParam
import beltenix.omnicomm.system.setnotificationrules.dao.SetNotificationRulesDAO

import okhttp3.HttpUrl

class SetNotificationRules(private val exceptionHandler: ExceptionHandler): AuthorizedSystem<SetNotificationRulesParam>(exceptionHandler) {

    /**
     * Set only by component.inject(this) in inject(); reading it before a successful inject throws
     * UninitializedPropertyAccessException.
     */
    @Inject lateinit var setNotificationRulesDAO:SetNotificationRulesDAO

    override fun call(param: SetNotificationRulesParam, session: Session) {
        // Injection runs on every call, so the DAO always targets the route of the current
        // session; if the URL cannot be resolved the DAO is never touched.
        if (!inject(session.route)) return
        val daoParam = SetNotificationRulesDAOParam(session.sessionId, param.deviceId, param.deviceTypeId, param.rules)
        try {
            // Any exception from the DAO is passed to the handler and swallowed here.
            setNotificationRulesDAO.setDeviceIdToNotificationRules(daoParam)
        }
        catch (ex: Exception) {
            exceptionHandler.handle(ex)
        }
    }

    /**
     * Returns false only when the route cannot be turned into an HttpUrl, after reporting the
     * error; a true result means the DAO field is set.
     */
    private fun inject(route: Route): Boolean {
        val httpUrl: HttpUrl
        try {
            httpUrl = RouteToBaseUrl.getHttpUrl(route)
        }
        catch(ex: Exception) {
            exceptionHandler.handle(ex)
            return false
        }

        val module = SetNotificationRulesModule(httpUrl)
        val component = SetNotificationRulesInjector(module)
        component.inject(this)
        return true
    }

}
