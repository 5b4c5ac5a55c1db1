/*
 * One item element, whose text content is read as a Long.
 */
package beltenix.omnicomm.system.report.fuel.dao.soap.getFuelLevelsByPeriod

import org.simpleframework.xml.Root
import org.simpleframework.xml.Text

@Root(name = "item")
class GetFuelLevelsByPeriodResponseActivityPeriodItem(

    @get:Text(required = true)
    @set:Text(required = true)
    var item: Long? = null

)
