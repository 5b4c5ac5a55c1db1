/*
 * Fetches active notification rules through a Retrofit-built SOAP API. The constructor injects
 * Retrofit, then creates the API from it. Each call wraps the session id in request, body and
 * envelope objects, runs the request synchronously and maps each returned rule object to a Rule.
 */
package beltenix.omnicomm.system.notificationsrules.dao.soap

import javax.inject.Inject

import beltenix.omnicomm.ioc.dagger2.injector.notificationsrules.NotificationsRulesSoapDAOInjector
import beltenix.omnicomm.system.notificationsrules.Rule
import beltenix.omnicomm.system.notificationsrules.dao.NotificationsRulesDAO
import beltenix.omnicomm.system.notificationsrules.dao.soap.request.NotificationsRulesEnvelope
import beltenix.omnicomm.system.notificationsrules.dao.soap.request.NotificationsRulesRequest
import beltenix.omnicomm.system.notificationsrules.dao.soap.request.NotificationsRulesRequestBody

import retrofit2.Retrofit

class NotificationsRulesSoapDAO(injector: NotificationsRulesSoapDAOInjector) : NotificationsRulesDAO {

    @Inject internal lateinit var retrofit: Retrofit
    private var api: NotificationsRulesApi

    init {
        // Must run first, because reading the lateinit retrofit before injection throws.
        injector.inject(this)
        api = retrofit.create(NotificationsRulesApi::class.java)
    }

    @Throws(Exception::class)
    override fun getActiveNotificationRules(param: NotificationsRulesDAOParam)
            = api.getNotificationRules(NotificationsRulesEnvelope().apply {
                body = NotificationsRulesRequestBody().apply {
                    body = NotificationsRulesRequest(param.SessionId)
                }
            }).execute().body()
            ?.body?.response?.getReturn?.eventsObjects
            ?.map { RuleObjectToRule.get(it) }
            ?: emptyList<Rule>()

}
