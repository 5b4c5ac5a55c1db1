/*
 * Serializes the getActiveNotificationRules call under an empty namespace reference, emitting the
 * session id as a child element.
 */
package beltenix.omnicomm.system.notificationsrules.dao.soap.request

import beltenix.omnicomm.system.service.session.SessionId

import org.simpleframework.xml.Element
import org.simpleframework.xml.Namespace
import org.simpleframework.xml.Root

@Root(name = "getActiveNotificationRules", strict = false)
@Namespace(reference = "")
class NotificationsRulesRequest(private val sessionId: SessionId) {

    /**
     * The element's text is SessionId.toString(), so that string form is what the server receives.
     */
    @Element(name = "sessionId", required = true)
    fun getSessionId(): String = sessionId.toString()

}
