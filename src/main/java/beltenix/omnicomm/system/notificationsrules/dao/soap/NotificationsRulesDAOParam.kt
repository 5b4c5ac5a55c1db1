/*
 * Carries the session id that a rules request is sent with.
 */
package beltenix.omnicomm.system.notificationsrules.dao.soap

import beltenix.omnicomm.system.service.session.SessionId

class NotificationsRulesDAOParam(val SessionId: SessionId)
