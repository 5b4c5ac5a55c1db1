/*
 * Declares the SystemScope Dagger graph that injects a SetNotificationRules from
 * SetNotificationRulesModule and hands out its DAO.
 */
package beltenix.omnicomm.ioc.dagger2.component.setnotificationrules

import dagger.Component

import beltenix.omnicomm.ioc.InjectionContainer
import beltenix.omnicomm.ioc.dagger2.module.setnotificationrules.SetNotificationRulesModule
import beltenix.omnicomm.ioc.dagger2.scope.SystemScope
import beltenix.omnicomm.system.setnotificationrules.dao.SetNotificationRulesDAO
import beltenix.omnicomm.system.setnotificationrules.system.SetNotificationRules

@Component(modules = [(SetNotificationRulesModule::class)])
@SystemScope
interface SetNotificationRulesComponent : InjectionContainer<SetNotificationRules> {
    /**
     * Any SetNotificationRulesDAO binding marked SystemScope is one instance per component
     * instance, and it is the same instance the injected target gets.
     */
    fun provideSetNotificationRulesDAO(): SetNotificationRulesDAO
}
