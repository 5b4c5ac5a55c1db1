/*
 * Maps an event's parameters element to a list of strings, one per value child, read directly with
 * no wrapper element.
 */
package beltenix.omnicomm.system.report.events.dao.soap.response

import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

@Root(name = "parameters", strict = false)
data class EventParametersObject(

    @get:ElementList(entry = "value", inline = true, required = false)
    @set:ElementList(entry = "value", inline = true, required = false)
    var values: List<String>? = null
)
