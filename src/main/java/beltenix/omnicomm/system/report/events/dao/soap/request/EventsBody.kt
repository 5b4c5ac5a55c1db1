/*
 * Models the SOAP body element that Simple XML writes around the getEvents request; the request is
 * lateinit, so it must be assigned before serialization reads it.
 */
package beltenix.omnicomm.system.report.events.dao.soap.request

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "v:Body", strict = false)
class EventsBody @JvmOverloads constructor() {
    @get:Element(name = "getEvents", required = false)
    @set:Element(name = "getEvents", required = false)
    lateinit var request: EventsRequest
}
