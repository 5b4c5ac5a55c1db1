/*
 * Provides NotificationsSoapDAO through DaggerInjector. Unlike MapSoapDAOInjector, it takes a
 * prepared NotificationsSoapDAOModule instead of a base URL and interceptors, so any network
 * settings must already be inside that module.
 */
package beltenix.omnicomm.ioc.dagger2.injector.notifications

import beltenix.omnicomm.ioc.InjectionContainer
import beltenix.omnicomm.ioc.dagger2.component.notifications.DaggerNotificationsSoapDAOComponent
import beltenix.omnicomm.ioc.dagger2.injector.DaggerInjector
import beltenix.omnicomm.ioc.dagger2.module.notifications.NotificationsSoapDAOModule
import beltenix.omnicomm.system.report.notifications.dao.soap.NotificationsSoapDAO

class NotificationsSoapDAOInjector(
    module: NotificationsSoapDAOModule
) : DaggerInjector<NotificationsSoapDAO, NotificationsSoapDAOModule>(module) {

    /**
     * The generated builder gets exactly one module, so every binding in the component has to come
     * from NotificationsSoapDAOModule.
     */
    override fun getComponent(module: NotificationsSoapDAOModule): InjectionContainer<NotificationsSoapDAO> =
        DaggerNotificationsSoapDAOComponent.builder()
            .notificationsSoapDAOModule(module)
            .build()

}
