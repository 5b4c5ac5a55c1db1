/*
 * Maps the getVehiclesStateResponse element to its optional return child, leaving the field null
 * when the child is absent.
 */
package beltenix.omnicomm.system.car.dao.soap

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "getVehiclesStateResponse", strict = false)
internal class GetVehiclesStateResponse constructor(
    @get:Element(name = "return", required = false)
    @set:Element(name = "return", required = false)
    var getVehiclesStateResponseReturn: GetVehiclesStateResponseReturn? = null
)
