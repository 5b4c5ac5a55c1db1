/*
 * Maps one "state" element of the vehicle-state response. Only vehicleId is required, and every
 * other field stays null when the server omits it. coordinates is kept as the raw string,
 * unparsed. Simple converts the other elements' text to Int, Double, Long or Boolean as declared,
 * so text that does not convert makes reading fail.
 */
package beltenix.omnicomm.system.car.dao.soap

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

/**
 * With strict false, elements the server adds beyond those listed are dropped instead of failing
 * the parse. Defaults of null let Simple construct the object before calling the setters.
 */
@Root(name = "state", strict = false)
internal class GetVehiclesStateResponseState constructor(
    @get:Element(name = "vehicleId", required = true)
    @set:Element(name = "vehicleId", required = true)
    var id: Int? = null,
    @get:Element(name = "coordinates", required = false)
    @set:Element(name = "coordinates", required = false)
    var coordinates: String? = null,
    @get:Element(name = "direction", required = false)
    @set:Element(name = "direction", required = false)
    var direction: Int? = null,
    @get:Element(name = "speed", required = false)
    @set:Element(name = "speed", required = false)
    var speed: Double? = null,
    @get:Element(name = "fuelLevel", required = false)
    @set:Element(name = "fuelLevel", required = false)
    var fuelLevel: Double? = null,
    @get:Element(name = "ignition", required = false)
    @set:Element(name = "ignition", required = false)
    var ignition: Boolean? = null,
    @get:Element(name = "timestamp", required = false)
    @set:Element(name = "timestamp", required = false)
    var timestamp: Long? = null,
    @get:Element(name = "address", required = false)
    @set:Element(name = "address", required = false)
    var address: String? = null,
    @get:Element(name = "speeding", required = false)
    @set:Element(name = "speeding", required = false)
    var speeding: Boolean? = null,
    @get:Element(name = "lastDataTimestamp", required = false)
    @set:Element(name = "lastDataTimestamp", required = false)
    var lastDataTimestamp: Long? = null,
    @get:Element(name = "state", required = false)
    @set:Element(name = "state", required = false)
    var state: Int? = null
)
