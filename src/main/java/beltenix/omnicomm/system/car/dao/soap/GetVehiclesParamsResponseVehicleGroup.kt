/*
 * Maps a required vehicleGroupId element to an integer. The default 0 lets Simple build the object
 * before setting the value.
 */
package beltenix.omnicomm.system.car.dao.soap

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "vehicleGroup", strict = false)
class GetVehiclesParamsResponseVehicleGroup(
    @get:Element(name = "vehicleGroupId", required = true)
    @set:Element(name = "vehicleGroupId", required = true)
    var id: Int = 0
)
