/*
 * Binds the root Envelope of the SOAP reply and offers its events as one flat list.
 */
package beltenix.omnicomm.system.report.events.dao.soap.response

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "Envelope")
class EventsEnvelope {

    @get:Element(name = "Body", required = false)
    @set:Element(name = "Body", required = false)
    lateinit var body: EventsBody

    /**
     * Null lists count as empty; objects with 2 and 3 events yield 5, kept in object order.
     */
    val objectEvents: List<EventsObjectEvent> get() {
        val objects = body.response.getReturn?.eventsObjects

        return objects?.flatMap {
            it.events ?: emptyList()
        } ?: emptyList()

    }
}
