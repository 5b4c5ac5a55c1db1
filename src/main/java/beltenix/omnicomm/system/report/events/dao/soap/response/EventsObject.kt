/*
 * Maps one object element to its id and its inline objectEvent children, leaving events null when
 * none appear.
 */
package beltenix.omnicomm.system.report.events.dao.soap.response

import org.simpleframework.xml.Attribute
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

@Root(name = "object", strict = false)
class EventsObject(

    @get:Attribute(name = "id")
    @set:Attribute(name = "id")
    var id: Long = 0,

    @get:ElementList(entry = "objectEvent", inline = true, name = "objectEvent", required = false)
    @set:ElementList(entry = "objectEvent", inline = true, name = "objectEvent", required = false)
    var events: List<EventsObjectEvent>? = null
)
