/*
 * Writes one vehicleId element whose text is the integer id, one per entry of the request's
 * vehicles array.
 */
package beltenix.omnicomm.system.car.dao.soap

import org.simpleframework.xml.Namespace
import org.simpleframework.xml.Root
import org.simpleframework.xml.Text

@Namespace(reference = "")
@Root(name = "vehicleId", strict = false)
class GetVehiclesStateRequestVehicle(
    @get:Text
    val vehicleId: Int
)
