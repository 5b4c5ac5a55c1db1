/*
 * Supplies GetNotificationsRules via Dagger. The constructor passes a prepared
 * GetNotificationsRulesModule to DaggerInjector, and getComponent converts a module of that type
 * into an InjectionContainer<GetNotificationsRules>.
 */
package beltenix.omnicomm.ioc.dagger2.injector.notificationsrules

import beltenix.omnicomm.ioc.InjectionContainer
import beltenix.omnicomm.ioc.dagger2.component.notificationsrules.DaggerGetNotificationsRulesComponent
import beltenix.omnicomm.ioc.dagger2.injector.DaggerInjector
import beltenix.omnicomm.ioc.dagger2.module.notificationsrules.GetNotificationsRulesModule
import beltenix.omnicomm.system.notificationsrules.system.GetNotificationsRules

class GetNotificationsRulesInjector(
    module: GetNotificationsRulesModule
) : DaggerInjector<GetNotificationsRules, GetNotificationsRulesModule>(module) {

    /**
     * Each call builds a separate generated component from the given module, so two calls do not
     * share component-scoped instances.
     */
    override fun getComponent(module: GetNotificationsRulesModule): InjectionContainer<GetNotificationsRules> =
        DaggerGetNotificationsRulesComponent.builder()
            .getNotificationsRulesModule(module)
            .build()

}
