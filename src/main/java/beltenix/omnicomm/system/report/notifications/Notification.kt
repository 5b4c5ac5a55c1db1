/*
 * Holds one vehicle notification with its position, time range, type, status and optional display
 * fields, and can be serialized as a whole. Equality and hashing look only at id, carId and
 * timeRange. Two notifications that match on those three are therefore equal even if their read
 * state, marker or texts differ. A set or map keyed by notifications keeps just one of them.
 */
package beltenix.omnicomm.system.report.notifications

import java.io.Serializable

import beltenix.omnicomm.system.car.Car
import beltenix.omnicomm.system.car.Id
import beltenix.omnicomm.system.car.Name
import beltenix.omnicomm.system.report.map.Coordinate
import beltenix.omnicomm.system.report.map.Marker
import beltenix.omnicomm.system.time.TimeRange

data class Notification(
    val id: Id,
    val carId: Id,
    val coordinate: Coordinate,
    val name: Name,
    val detail: Name,
    val carName: Name,
    val timeRange: TimeRange,
    val eventType: EventType,
    val notificationType: NotificationType,
    val notificationStatus: NotificationStatus,
    val address: String? = null,
    val vehicleName: String? = null,
    val notificationTypeId: Int? = null,
    var readStatus: Boolean? = null,
    val notificationID: Long? = null,
    val eventDate: Long? = null,
    var marker: Marker? = null
) : Serializable {
    /**
     * Builds a new Car from carId and carName on every access rather than storing one.
     */
    val car: Car
        get() = Car(carId, carName)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Notification

        // Other fields are ignored on purpose here, so mutable readStatus and marker never change
        // equality.
        if (id != other.id) return false
        if (carId != other.carId) return false
        if (timeRange != other.timeRange) return false
        
        return true
    }
    
    override fun hashCode(): Int {
        // Mixes the same three fields as equals with factor 31, so equal notifications always hash
        // alike.
        return 31 * (31 * id.hashCode() + carId.hashCode()) + timeRange.hashCode()
    }
    
    /**
     * Prints only the name, leaving out every other field.
     */
    override fun toString(): String {
        return name.toString()
    }
    /**
     * Enables `text in notification`, which is true when either name or detail contains the text.
     */
    operator fun contains(string: String) = name.contains(string) || detail.contains(string)
}
