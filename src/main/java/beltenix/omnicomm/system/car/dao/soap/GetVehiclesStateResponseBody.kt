/*
 * Maps the response Body to its getVehiclesStateResponse child. Names carry no prefix, unlike the
 * request classes, and a missing child stays null.
 */
package beltenix.omnicomm.system.car.dao.soap

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "Body", strict = false)
internal class GetVehiclesStateResponseBody constructor(
    @get:Element(name = "getVehiclesStateResponse", required = false)
    @set:Element(name = "getVehiclesStateResponse", required = false)
    var getVehiclesStateResponse: GetVehiclesStateResponse? = null
)
