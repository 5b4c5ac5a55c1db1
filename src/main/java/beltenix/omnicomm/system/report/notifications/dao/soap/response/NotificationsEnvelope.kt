/*
 * Root of the SOAP reply that NotificationsSoapDAO unwraps down to the event list.
 */
package beltenix.omnicomm.system.report.notifications.dao.soap.response

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "Envelope")
class NotificationsEnvelope {

    /**
     * body
     */
    @get:Element(name = "Body", required = false)
    @set:Element(name = "Body", required = false)
    lateinit var body: NotificationsBody

}
