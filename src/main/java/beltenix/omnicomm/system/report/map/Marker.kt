package beltenix.omnicomm.system.report.map

import java.io.Serializable

import beltenix.omnicomm.system.car.Id
import beltenix.omnicomm.system.car.Name
import beltenix.omnicomm.system.report.notifications.Notification
import beltenix.omnicomm.system.time.Time

/**
 * Only Id and Coordinate are required; every other field defaults to null or empty.
 */
data class Marker(
    val Id: Id,
    var Coordinate: Coordinate,
    var Direction: Direction? = null,
    var Name: Name? = null,
    var EngineStatus: EngineStatus? = null,
    var Speed: Speed? = null,
    var FuelLevel: FuelLevel? = null,
    var Mileage: Mileage? = null,
    var Address: Address? = null,
    var Time: Time? = null,
    var Title: String? = null,
    var lastDataDate: Long? = null,
    var eventName: String = "",
    var Notification: Notification? = null,
    val checkVoltage: VoltageType? = null,
    val voltage: Double? = null
) : Serializable {

    companion object {
        /**
         * Placeholder with id 0 and the sentinel coordinate, so its isNotZero is false.
         */
        val None: Marker = Marker(Id(0L), Coordinate.ZERO)
    }

    // Markers are identified by vehicle, position and time only
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Marker

        if (Id != beltenix.omnicomm.system.car.Id) return false
        if (Coordinate != beltenix.omnicomm.system.report.map.Coordinate) return false
        if (Time != other.Time) return false

        return true
    }

    /**
     * Hashes only Id, Coordinate and Time; the optional fields never affect it.
     */
    override fun hashCode(): Int {
        var result = Id.hashCode()
        result = 31 * result + Coordinate.hashCode()
        result = 31 * result + (Time?.hashCode() ?: 0)
        return result
    }

}
