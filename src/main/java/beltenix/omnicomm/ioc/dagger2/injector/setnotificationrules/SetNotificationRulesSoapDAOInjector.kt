/*
 * Supplies SetNotificationRulesSoapDAO through Dagger: the module goes to the DaggerInjector
 * superclass, and getComponent turns a module into the generated component that acts as the
 * InjectionContainer.
 */
package beltenix.omnicomm.ioc.dagger2.injector.setnotificationrules

import beltenix.omnicomm.ioc.InjectionContainer
import beltenix.omnicomm.ioc.dagger2.component.setnotificationrules.DaggerSetNotificationRulesSoapDAOComponent
import beltenix.omnicomm.ioc.dagger2.injector.DaggerInjector
import beltenix.omnicomm.ioc.dagger2.module.setnotificationrules.SetNotificationRulesSoapDAOModule
import beltenix.omnicomm.system.setnotificationrules.dao.soap.SetNotificationRulesSoapDAO

class SetNotificationRulesSoapDAOInjector(module: SetNotificationRulesSoapDAOModule) : DaggerInjector<SetNotificationRulesSoapDAO, SetNotificationRulesSoapDAOModule>(module) {
    /**
     * Every call builds and returns a separate component from the module passed in, and nothing
     * here caches it.
     */
    override fun getComponent(module: SetNotificationRulesSoapDAOModule): InjectionContainer<SetNotificationRulesSoapDAO> {
        return DaggerSetNotificationRulesSoapDAOComponent.builder().setNotificationRulesSoapDAOModule(module).build()
    }
}
