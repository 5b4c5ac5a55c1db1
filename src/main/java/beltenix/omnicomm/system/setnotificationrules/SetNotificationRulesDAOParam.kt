/*
 * Groups the session, the device identifiers and the rule ids used to set a device's notification
 * rules.
 */
package beltenix.omnicomm.system.setnotificationrules

import beltenix.omnicomm.system.service.session.SessionId

class SetNotificationRulesDAOParam(
    val sessionId: SessionId,
    val deviceId: String,
    val deviceTypeId: String,
    val rules: List<Int>
)
