/*
 * One refueling or drain event: an event type code, a volume, and begin and end times as Long
 * values; every element is optional, so any of them may be null after parsing.
 */
package beltenix.omnicomm.system.report.fueling.dao.soap.getRefuelingsAndDrainsByPeriod.response

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "refuelingsAndDrainsData", strict = false)
class RefuelingsAndDrainsData (
    @get:Element(name = "eventType", required = false)
    @set:Element(name = "eventType", required = false)
    var eventType: Int? = null,

    @get:Element(name = "volume", required = false)
    @set:Element(name = "volume", required = false)
    var volume: Float? = null,

    @get:Element(name = "timeBegin", required = false)
    @set:Element(name = "timeBegin", required = false)
    var timeBegin: Long? = null,

    @get:Element(name = "timeEnd", required = false)
    @set:Element(name = "timeEnd", required = false)
    var timeEnd: Long? = null
)
