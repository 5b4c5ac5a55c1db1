/*
 * Supplies the DAO that writes notification rules, as a SOAP implementation built through
 * SetNotificationRulesSoapDAOInjector and its matching retrofit module.
 */
package beltenix.omnicomm.ioc.dagger2.module.setnotificationrules

import dagger.Module
import dagger.Provides

import beltenix.omnicomm.ioc.dagger2.injector.setnotificationrules.SetNotificationRulesSoapDAOInjector
import beltenix.omnicomm.system.setnotificationrules.dao.SetNotificationRulesDAO
import beltenix.omnicomm.system.setnotificationrules.dao.soap.SetNotificationRulesSoapDAO

import okhttp3.HttpUrl

@Module
class SetNotificationRulesModule(private val baseUrl:HttpUrl) {

    /**
     * Forwards the stored base URL with an empty interceptor list; no scope annotation is present,
     * so each call creates a new instance.
     */
    @Provides
    fun provideSetNotificationRulesDAO(): SetNotificationRulesDAO = SetNotificationRulesSoapDAO(SetNotificationRulesSoapDAOInjector(SetNotificationRulesSoapDAOModule(baseUrl, listOf())))
}
