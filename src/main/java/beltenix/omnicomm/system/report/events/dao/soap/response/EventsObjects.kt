/*
 * Maps an objects element whose EventsObject children sit inline with no wrapper, leaving the list
 * null when none appear.
 */
package beltenix.omnicomm.system.report.events.dao.soap.response

import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

@Root(name = "objects", strict = false)
class EventsObjects(

    @get:ElementList(inline = true, name = "objects", required = false)
    @set:ElementList(inline = true, name = "objects", required = false)
    var objects: List<EventsObject>? = null
)
