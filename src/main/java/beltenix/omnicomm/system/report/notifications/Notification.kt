package beltenix.omnicomm.system.report.notifications

import java.io.Serializable

import beltenix.omnicomm.system.car.Car
import beltenix.omnicomm.system.car.Id
import beltenix.omnicomm.system.car.Name
import beltenix.omnicomm.system.report.map.Coordinate
import beltenix.omnicomm.system.report.map.Marker
import beltenix.omnicomm.system.time.TimeRange

data class Notification(
    val Id: Id,
    val CarId: Id,
    val Coordinate: Coordinate,
    val Name: Name,
    val Detail: Name,
    val CarName: Name,
    val TimeRange: TimeRange,
    val EventType: EventType,
    val NotificationType: NotificationType,
    val NotificationStatus: NotificationStatus,
    val address: String? = null,
    val vehicleName: String? = null,
    val notificationTypeId: Int? = null,
    var readStatus: Boolean? = null,
    val notificationID: Long? = null,
    val eventDate: Long? = null,
    var Marker: Marker? = null
) : Serializable {
    /**
     * Builds a new Car from CarId and CarName on every access; nothing is cached.
     */
    val car: Car
        get() = Car(CarId, CarName)

    /**
     * Equality ignores name, detail, status, read flag and marker. A notification whose read state
     * changes still matches its earlier copy.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Notification

        if (Id != beltenix.omnicomm.system.car.Id) return false
        if (CarId != other.CarId) return false
        if (TimeRange != other.TimeRange) return false
        
        return true
    }
    
    override fun hashCode(): Int {
        // Any field added to equals must also be mixed in here, or equal notifications could hash
        // apart.
        return 31 * (31 * Id.hashCode() + CarId.hashCode()) + TimeRange.hashCode()
    }
    
    /**
     * Only the name is printed; ids do not appear in logs or string templates.
     */
    override fun toString(): String {
        return Name.toString()
    }
    /**
     * Lets `"text" in notification` match against either the name or the detail.
     */
    operator fun contains(string: String) = Name.contains(string) || Detail.contains(string)
}
