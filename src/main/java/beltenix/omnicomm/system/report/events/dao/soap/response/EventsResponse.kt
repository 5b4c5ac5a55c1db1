/*
 * Binds the response element around the return value; the tag name comes from the field in
 * EventsBody, not from this root name.
 */
package beltenix.omnicomm.system.report.events.dao.soap.response

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "getTracksByPeriodResponse", strict = false)
class EventsResponse {

    @get:Element(name = "return", required = false)
    @set:Element(name = "return", required = false)
    lateinit var getReturn: EventsReturn
}
