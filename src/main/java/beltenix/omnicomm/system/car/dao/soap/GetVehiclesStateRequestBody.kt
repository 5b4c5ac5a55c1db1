/*
 * Wraps GetVehiclesStateRequest as the body element. JvmName renames the getter from
 * getGetVehiclesStateRequest to getVehiclesStateRequest.
 */
package beltenix.omnicomm.system.car.dao.soap

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "v:Body", strict = false)
internal class GetVehiclesStateRequestBody constructor(
    @get:JvmName("getVehiclesStateRequest")
    @get:Element(name = "getVehiclesState", required = false)
    val getVehiclesStateRequest: GetVehiclesStateRequest
)
