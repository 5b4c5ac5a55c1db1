/*
 * Dagger component built from GetNotificationsModule for GetNotifications. It extends the plain
 * InjectionContainer rather than the authorized variant.
 */
package beltenix.omnicomm.ioc.dagger2.component.notifications

import dagger.Component

import beltenix.omnicomm.ioc.InjectionContainer
import beltenix.omnicomm.ioc.dagger2.module.notifications.GetNotificationsModule
import beltenix.omnicomm.ioc.dagger2.scope.SystemScope
import beltenix.omnicomm.system.report.notifications.dao.NotificationsDAO
import beltenix.omnicomm.system.report.notifications.system.GetNotifications

@SystemScope
@Component(modules = [GetNotificationsModule::class])
interface GetNotificationsComponent: InjectionContainer<GetNotifications> {
    /**
     * Dagger generates this from GetNotificationsModule, which must bind NotificationsDAO.
     */
    fun provideNotificationsDAO(): NotificationsDAO
}
