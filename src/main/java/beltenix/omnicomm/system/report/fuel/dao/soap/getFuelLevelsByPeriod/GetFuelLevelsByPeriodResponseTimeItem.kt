/*
 * Maps an element whose text content is a single Long time value. The text is optional, so an
 * element without text leaves item null.
 */
package beltenix.omnicomm.system.report.fuel.dao.soap.getFuelLevelsByPeriod

import org.simpleframework.xml.Text

class GetFuelLevelsByPeriodResponseTimeItem constructor(
    @get:Text(required = false)
    @set:Text(required = false)
    var item: Long? = null
)
