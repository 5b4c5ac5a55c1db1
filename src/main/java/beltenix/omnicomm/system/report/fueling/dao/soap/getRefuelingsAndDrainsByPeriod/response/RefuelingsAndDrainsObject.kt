/*
 * One monitored object in the response, named by the id and name attributes on its element, with
 * its refuelingsAndDrains list of events; the attributes and the list are all optional, so each
 * may be null.
 */
package beltenix.omnicomm.system.report.fueling.dao.soap.getRefuelingsAndDrainsByPeriod.response

import org.simpleframework.xml.Attribute
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

@Root(name = "object", strict = false)
class RefuelingsAndDrainsObject {
    @get:Attribute(name = "id", required = false)
    @set:Attribute(name = "id", required = false)
    var id: Long? = null
    @get:Attribute(name = "name", required = false)
    @set:Attribute(name = "name", required = false)
    var name: String? = null
    @get:ElementList(name = "refuelingsAndDrains", required = false)
    @set:ElementList(name = "refuelingsAndDrains", required = false)
    var refuelingsAndDrainsData: List<RefuelingsAndDrainsData>? = null
}
