/*
 * Supplies NotificationsRulesSoapDAO through DaggerInjector with its own
 * NotificationsRulesSoapDAOModule, not through RetrofitSoapInjector. Any URL or interceptor setup
 * therefore has to live in the module the caller builds.
 */
package beltenix.omnicomm.ioc.dagger2.injector.notificationsrules

import beltenix.omnicomm.ioc.InjectionContainer
import beltenix.omnicomm.ioc.dagger2.component.notificationsrules.DaggerNotificationsRulesSoapDAOComponent
import beltenix.omnicomm.ioc.dagger2.injector.DaggerInjector
import beltenix.omnicomm.ioc.dagger2.module.notificationsrules.NotificationsRulesSoapDAOModule
import beltenix.omnicomm.system.notificationsrules.dao.soap.NotificationsRulesSoapDAO

class NotificationsRulesSoapDAOInjector(
    module: NotificationsRulesSoapDAOModule
) : DaggerInjector<NotificationsRulesSoapDAO, NotificationsRulesSoapDAOModule>(module) {

    /**
     * The module passed in is the only input to DaggerNotificationsRulesSoapDAOComponent, and a
     * fresh component comes back on every call.
     */
    override fun getComponent(module: NotificationsRulesSoapDAOModule): InjectionContainer<NotificationsRulesSoapDAO> =
        DaggerNotificationsRulesSoapDAOComponent.builder()
            .notificationsRulesSoapDAOModule(module)
            .build()

}
