/*
 * Dagger component built from GetNotificationsRulesModule for GetNotificationsRules. It extends
 * the plain InjectionContainer rather than InjectionAuthorizedContainer.
 */
package beltenix.omnicomm.ioc.dagger2.component.notificationsrules

import dagger.Component

import beltenix.omnicomm.ioc.InjectionContainer
import beltenix.omnicomm.ioc.dagger2.module.notificationsrules.GetNotificationsRulesModule
import beltenix.omnicomm.ioc.dagger2.scope.SystemScope
import beltenix.omnicomm.system.notificationsrules.dao.NotificationsRulesDAO
import beltenix.omnicomm.system.notificationsrules.system.GetNotificationsRules

@SystemScope
@Component(modules = [GetNotificationsRulesModule::class])
interface GetNotificationsRulesComponent: InjectionContainer<GetNotificationsRules> {
    /**
     * Dagger generates this from GetNotificationsRulesModule, and compilation fails unless that
     * module can supply NotificationsRulesDAO.
     */
    fun provideNotificationsRulesDAO(): NotificationsRulesDAO
}
