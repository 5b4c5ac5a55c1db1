/*
 * Connects SetNotificationRules to Dagger: the constructor hands the module to DaggerInjector, and
 * getComponent builds the Dagger-generated component from a module.
 */
package beltenix.omnicomm.ioc.dagger2.injector.setnotificationrules

import beltenix.omnicomm.ioc.InjectionContainer
import beltenix.omnicomm.ioc.dagger2.component.setnotificationrules.DaggerSetNotificationRulesComponent
import beltenix.omnicomm.ioc.dagger2.injector.DaggerInjector
import beltenix.omnicomm.ioc.dagger2.module.setnotificationrules.SetNotificationRulesModule
import beltenix.omnicomm.system.setnotificationrules.system.SetNotificationRules

class SetNotificationRulesInjector(module: SetNotificationRulesModule) : DaggerInjector<SetNotificationRules, SetNotificationRulesModule>(module) {

    /**
     * Each call builds a new component; the return compiles only because that component type
     * implements InjectionContainer<SetNotificationRules>.
     */
    override fun getComponent(module: SetNotificationRulesModule): InjectionContainer<SetNotificationRules> {
        return DaggerSetNotificationRulesComponent.builder().setNotificationRulesModule(module).build()
    }
}
