/*
 * Binds the SOAP Body element to its getEventsResponse child, ignoring any other children because
 * parsing is non-strict.
 */
package beltenix.omnicomm.system.report.events.dao.soap.response

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "Body", strict = false)
class EventsBody {

    @get:Element(name = "getEventsResponse", required = false)
    @set:Element(name = "getEventsResponse", required = false)
    lateinit var response: EventsResponse
}
