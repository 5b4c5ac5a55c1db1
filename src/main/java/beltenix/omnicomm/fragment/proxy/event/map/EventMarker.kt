/*
 * Carries one event's details and coordinates between Android components by flattening them into a
 * Parcel. The secondary constructor reads the fields in exactly the order writeToParcel writes
 * them, and CREATOR hands that constructor to the framework.
 */
package beltenix.omnicomm.fragment.proxy.event.map

import android.os.Parcel
import android.os.Parcelable

data class EventMarker(
    val id: Long,
    val name: String,
    val vehicleName: String,
    val timestampMillis: Long,
    val speed: Double,
    val fuelLevel: Double,
    val mileage: Double,
    val address: String,
    val lat: Double,
    val lng: Double
) : Parcelable {
    /**
     * A null string read from the parcel becomes an empty string, so the non-null String fields
     * always hold a value.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readLong(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readString() ?: "",
        parcel.readDouble(),
        parcel.readDouble()
    )

    /**
     * The order here must match the reading constructor, because swapping two fields of the same
     * type, such as lat and lng, would silently exchange their values.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(name)
        parcel.writeString(vehicleName)
        parcel.writeLong(timestampMillis)
        parcel.writeDouble(speed)
        parcel.writeDouble(fuelLevel)
        parcel.writeDouble(mileage)
        parcel.writeString(address)
        parcel.writeDouble(lat)
        parcel.writeDouble(lng)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<EventMarker> {
        override fun createFromParcel(parcel: Parcel): EventMarker {
            return EventMarker(parcel)
        }

        override fun newArray(size: Int): Array<EventMarker?> {
            return arrayOfNulls(size)
        }
    }
}
