/*
 * Maps one "vehicle" element of the parameters response. Because strict is false, Simple skips
 * elements not listed here. Those marked required (id, vehicleName, vehicleType, vehicleGroups,
 * groups) make reading fail when missing. mnfId and phoneNumber may be absent and then stay null.
 */
package beltenix.omnicomm.system.car.dao.soap

import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

/**
 * Null defaults on every parameter give Simple a no-argument constructor, and it then fills the
 * fields through the annotated setters.
 */
@Root(name = "vehicle", strict = false)
class GetVehiclesParamsResponseVehicle constructor(
    @get:Element(name = "vehicleId", required = true)
    @set:Element(name = "vehicleId", required = true)
    var id: Int? = null,
    @get:Element(name = "vehicleName", required = true)
    @set:Element(name = "vehicleName", required = true)
    var vehicleName: String? = null,
    @get:Element(name = "vehicleType", required = true)
    @set:Element(name = "vehicleType", required = true)
    var vehicleType: String? = null,
    @get:Element(name = "mnfId", required = false)
    @set:Element(name = "mnfId", required = false)
    var mnfId: String? = null,
    @get:Element(name = "phoneNumber", required = false)
    @set:Element(name = "phoneNumber", required = false)
    var phoneNumber: String? = null,
    @get:ElementList(name = "vehicleGroups", required = true)
    @set:ElementList(name = "vehicleGroups", required = true)
    var vehicleGroups: List<GetVehiclesParamsResponseVehicleGroup>? = null,
    @get:ElementList(name = "groups", required = true)
    @set:ElementList(name = "groups", required = true)
    var groups: List<GetVehiclesParamsResponseGroup>? = null
)
