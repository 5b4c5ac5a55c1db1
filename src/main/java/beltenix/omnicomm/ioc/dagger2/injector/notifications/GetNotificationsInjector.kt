/*
 * Provides GetNotifications through a Dagger component. A ready GetNotificationsModule is given at
 * construction and kept by DaggerInjector, and getComponent turns such a module into an
 * InjectionContainer<GetNotifications>.
 */
package beltenix.omnicomm.ioc.dagger2.injector.notifications

import beltenix.omnicomm.ioc.InjectionContainer
import beltenix.omnicomm.ioc.dagger2.component.notifications.DaggerGetNotificationsComponent
import beltenix.omnicomm.ioc.dagger2.injector.DaggerInjector
import beltenix.omnicomm.ioc.dagger2.module.notifications.GetNotificationsModule
import beltenix.omnicomm.system.report.notifications.system.GetNotifications

class GetNotificationsInjector(
    module: GetNotificationsModule
) : DaggerInjector<GetNotifications, GetNotificationsModule>(module) {

    /**
     * Each call builds a new DaggerGetNotificationsComponent whose only input is the module passed
     * in.
     */
    override fun getComponent(module: GetNotificationsModule): InjectionContainer<GetNotifications> =
        DaggerGetNotificationsComponent.builder()
            .getNotificationsModule(module)
            .build()

}
