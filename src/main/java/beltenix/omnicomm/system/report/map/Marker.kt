/*
 * Gathers what is shown for one vehicle point. Only id and coordinate are required. Heading,
 * engine state, speed, fuel, mileage, address, time, notification and voltage fields default to
 * null, and eventName defaults to empty text.
 */
package beltenix.omnicomm.system.report.map

import java.io.Serializable

import beltenix.omnicomm.system.car.Id
import beltenix.omnicomm.system.car.Name
import beltenix.omnicomm.system.report.notifications.Notification
import beltenix.omnicomm.system.time.Time

data class Marker(
    val id: Id,
    var coordinate: Coordinate,
    var direction: Direction? = null,
    var name: Name? = null,
    var engineStatus: EngineStatus? = null,
    var speed: Speed? = null,
    var fuelLevel: FuelLevel? = null,
    var mileage: Mileage? = null,
    var address: Address? = null,
    var time: Time? = null,
    var title: String? = null,
    var lastDataDate: Long? = null,
    var eventName: String = "",
    var notification: Notification? = null,
    val checkVoltage: VoltageType? = null,
    val voltage: Double? = null
) : Serializable {

    companion object {
        /**
         * This placeholder has id 0 and the sentinel coordinate, so its coordinate reports
         * isNotZero as false.
         */
        val none: Marker = Marker(Id(0L), Coordinate.ZERO)
    }

    // Markers are identified by vehicle, position and time only
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Marker

        if (id != other.id) return false
        if (coordinate != other.coordinate) return false
        if (time != other.time) return false

        return true
    }

    /**
     * Hashes the same three fields that equals compares, so equal markers get equal hashes.
     * Because coordinate and time are mutable, changing either one alters the hash of a marker
     * already stored in a hash set or map.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + coordinate.hashCode()
        result = 31 * result + (time?.hashCode() ?: 0)
        return result
    }

}
