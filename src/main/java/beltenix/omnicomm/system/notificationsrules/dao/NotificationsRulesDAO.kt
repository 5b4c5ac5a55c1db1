/*
 * Declares the source of a session's active notification rules; implementations may throw any
 * exception, which callers must handle.
 */
package beltenix.omnicomm.system.notificationsrules.dao

import beltenix.omnicomm.system.notificationsrules.Rule
import beltenix.omnicomm.system.notificationsrules.dao.soap.NotificationsRulesDAOParam

interface NotificationsRulesDAO {

    @Throws(Exception::class)
    fun getActiveNotificationRules(param: NotificationsRulesDAOParam): List<Rule>

}
