/*
 * Maps one objectEvent element to its time, type, address, coordinates and parameters, and also
 * serves as a recycler list item. Every element is optional, so missing ones keep the constructor
 * defaults; the item reports itself, with the holder_event layout as its view type.
 */
package beltenix.omnicomm.system.report.events.dao.soap.response

import beltenix.omnicomm.recycler.BaseItem
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root
import ru.cydelio.omnicomm.R

@Root(name = "objectEvent", strict = false)
class EventsObjectEvent(

    @get:Element(name = "timeStamp", required = false)
    @set:Element(name = "timeStamp", required = false)
    var timeStamp: Long = 0L,

    @get:Element(name = "type", required = false)
    @set:Element(name = "type", required = false)
    var type: Int = 0,

    @get:Element(name = "eventAddress", required = false)
    @set:Element(name = "eventAddress", required = false)
    var eventAddress: String? = null,

    @get:Element(name = "latitude", required = false)
    @set:Element(name = "latitude", required = false)
    var latitude: Double = 0.0,

    @get:Element(name = "longitude", required = false)
    @set:Element(name = "longitude", required = false)
    var longitude: Double = 0.0,

    @get:Element(name = "parameters", required = false)
    @set:Element(name = "parameters", required = false)
    var parameters: EventParametersObject = EventParametersObject(null)
) : BaseItem<EventsObjectEvent> {

    /**
     * Not bound to XML; starts false for each parsed event.
     */
    var selected: Boolean = false

    /**
     * Not bound to XML, so it stays 0 after parsing.
     */
    var vehicleId: Long = 0

    override val item: EventsObjectEvent get() = this

    override val viewType: Int get() = R.layout.holder_event
}
