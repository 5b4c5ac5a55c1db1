/*
 * Dagger component for NotificationsSoapDAO. It takes its Retrofit from NotificationsSoapDAOModule
 * rather than the RetrofitSoapModule used by the other SOAP DAO components here.
 */
package beltenix.omnicomm.ioc.dagger2.component.notifications

import dagger.Component

import beltenix.omnicomm.ioc.dagger2.component.RetrofitComponent
import beltenix.omnicomm.ioc.dagger2.module.notifications.NotificationsSoapDAOModule
import beltenix.omnicomm.ioc.dagger2.scope.SystemScope
import beltenix.omnicomm.system.report.notifications.dao.soap.NotificationsSoapDAO

@SystemScope
@Component(modules = [NotificationsSoapDAOModule::class])
interface NotificationsSoapDAOComponent : RetrofitComponent<NotificationsSoapDAO>
