/*
 * Holds the return payload: a status flag, an optional error text, the period bounds and the list
 * of objects with their events.
 */
package beltenix.omnicomm.system.report.events.dao.soap.response

import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

@Root(name = "return", strict = false)
class EventsReturn {


    /**
     * Marked required, so a return without status makes deserialization fail.
     */
    @get:Element(name = "status", required = true)
    @set:Element(name = "status", required = true)
    var status: Boolean? = null

    @get:Element(name = "error", required = false)
    @set:Element(name = "error", required = false)
    var error: String? = null

    @get:Element(name = "timeBegin", required = false)
    @set:Element(name = "timeBegin", required = false)
    var timeBegin: Long? = null

    @get:Element(name = "timeEnd", required = false)
    @set:Element(name = "timeEnd", required = false)
    var timeEnd: Long? = null

    /**
     * Not inline: the objects are read from inside an objects wrapper element, unlike in
     * EventsObjects.
     */
    @get:ElementList(name = "objects", required = false)
    @set:ElementList(name = "objects", required = false)
    var eventsObjects: List<EventsObject>? = null
}
