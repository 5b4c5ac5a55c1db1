/*
 * Declares the Dagger graph for a SetNotificationRulesSoapDAO, with
 * SetNotificationRulesSoapDAOModule as its only module.
 */
package beltenix.omnicomm.ioc.dagger2.component.setnotificationrules

import dagger.Component

import beltenix.omnicomm.ioc.dagger2.component.RetrofitComponent
import beltenix.omnicomm.ioc.dagger2.module.setnotificationrules.SetNotificationRulesSoapDAOModule
import beltenix.omnicomm.ioc.dagger2.scope.SystemScope
import beltenix.omnicomm.system.setnotificationrules.dao.soap.SetNotificationRulesSoapDAO

/**
 * SystemScope lets this graph hold bindings marked with that scope, one instance for each built
 * component.
 */
@Component(modules = [(SetNotificationRulesSoapDAOModule::class)])
@SystemScope
interface SetNotificationRulesSoapDAOComponent : RetrofitComponent<SetNotificationRulesSoapDAO>
