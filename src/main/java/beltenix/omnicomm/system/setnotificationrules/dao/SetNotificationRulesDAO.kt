/*
 * Contract for attaching notification rules to one device, identified by session, device and
 * device type.
 */
package beltenix.omnicomm.system.setnotificationrules.dao

import beltenix.omnicomm.system.setnotificationrules.SetNotificationRulesDAOParam

interface SetNotificationRulesDAO {
    fun setDeviceIdToNotificationRules(param: SetNotificationRulesDAOParam)
}
