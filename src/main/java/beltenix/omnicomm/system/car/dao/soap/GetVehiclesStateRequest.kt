/*
 * Holds the getVehiclesState element written into the request body, namely the session id and one
 * vehicleId element per requested vehicle. Only getters carry annotations.
 */
package beltenix.omnicomm.system.car.dao.soap

import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementArray
import org.simpleframework.xml.Namespace
import org.simpleframework.xml.Root

@Namespace(reference = "")
@Root(name = "getVehiclesState", strict = false)
internal class GetVehiclesStateRequest constructor(
    @get:Element(name = "sessionId", required = true)
    val sessionId: String,
    @get:ElementArray(name = "vehicles", required = false)
    val vehicles: Array<GetVehiclesStateRequestVehicle>
)
