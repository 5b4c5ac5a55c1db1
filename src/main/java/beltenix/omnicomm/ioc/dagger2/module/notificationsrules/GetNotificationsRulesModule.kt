/*
 * Supplies the notification-rules DAO as a SOAP implementation, wired from the stored base URL
 * through NotificationsRulesSoapDAOInjector and NotificationsRulesSoapDAOModule.
 */
package beltenix.omnicomm.ioc.dagger2.module.notificationsrules

import dagger.Module
import dagger.Provides

import beltenix.omnicomm.ioc.dagger2.injector.notificationsrules.NotificationsRulesSoapDAOInjector
import beltenix.omnicomm.system.notificationsrules.dao.NotificationsRulesDAO
import beltenix.omnicomm.system.notificationsrules.dao.soap.NotificationsRulesSoapDAO

import okhttp3.HttpUrl

@Module
class GetNotificationsRulesModule(private val baseUrl:HttpUrl) {

    /**
     * The interceptor list is empty here, unlike the track modules, which forward theirs; every
     * call builds a fresh DAO.
     */
    @Provides
    fun provideNotificationsRulesDAO(): NotificationsRulesDAO = NotificationsRulesSoapDAO(NotificationsRulesSoapDAOInjector(NotificationsRulesSoapDAOModule(baseUrl, listOf())))
}
