/*
 * Payload element of the request, carrying the session, device, device type and rule array sent to
 * the service.
 */
package beltenix.omnicomm.system.setnotificationrules.dao.soap.request

import beltenix.omnicomm.system.service.session.SessionId
import beltenix.omnicomm.system.setnotificationrules.RulesType

import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementArray
import org.simpleframework.xml.Namespace
import org.simpleframework.xml.Root

/**
 * The empty namespace reference keeps this element and its children unqualified, unlike the
 * v-prefixed envelope and body.
 */
@Root(name = "setDeviceIdToNotificationRules", strict = false)
@Namespace(reference = "")
class SetNotificationRulesRequest(
        private val session: SessionId,
        @get:Element(name = "deviceId", required = true)
        val deviceId: String,
        @get:Element(name = "deviceTypeId", required = true)
        val deviceTypeId: String,
        @get:ElementArray(name = "rules", required = true)
        val rules: Array<RulesType>
) {
    /**
     * The private session field has no annotation of its own, so the session reaches the XML only
     * as this getter's string form.
     */
    @Element(name = "sessionId", required = true)
    fun getSessionId() = session.toString()
}
