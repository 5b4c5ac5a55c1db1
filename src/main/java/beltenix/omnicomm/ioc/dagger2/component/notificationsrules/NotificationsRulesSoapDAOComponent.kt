/*
 * Dagger component for NotificationsRulesSoapDAO. Its Retrofit comes from the dedicated
 * NotificationsRulesSoapDAOModule, not the shared RetrofitSoapModule, and SystemScope bindings
 * live once per component instance.
 */
package beltenix.omnicomm.ioc.dagger2.component.notificationsrules

import dagger.Component

import beltenix.omnicomm.ioc.dagger2.component.RetrofitComponent
import beltenix.omnicomm.ioc.dagger2.module.notificationsrules.NotificationsRulesSoapDAOModule
import beltenix.omnicomm.ioc.dagger2.scope.SystemScope
import beltenix.omnicomm.system.notificationsrules.dao.soap.NotificationsRulesSoapDAO

@SystemScope
@Component(modules = [NotificationsRulesSoapDAOModule::class])
interface NotificationsRulesSoapDAOComponent : RetrofitComponent<NotificationsRulesSoapDAO>
