/*
 * Holds one fueling event for a car: its type, begin and end times in epoch seconds, fuel volume
 * and an optional track. The times are kept as seconds and turned into a TimeRange only when read.
 * Equality and hashing both use all six fields, so matching events compare equal.
 */
package beltenix.omnicomm.fragment.proxy.fueling.fueling

import java.io.Serializable
import java.util.Calendar

import beltenix.omnicomm.system.car.Car
import beltenix.omnicomm.system.report.track.Track
import beltenix.omnicomm.system.time.Time
import beltenix.omnicomm.system.time.TimeRange

class FuelingEvent(
    var car: Car,
    var eventType: EventType,
    val timeBegin: Long,
    val timeEnd: Long,
    val volume: Float,
    var track: Track? = null
) : Serializable {

    val timeRange: TimeRange
        get() {
            val timeBegin = Calendar.getInstance()
            val timeEnd = Calendar.getInstance()
            // Stored times are in seconds and Calendar expects milliseconds, so 90 becomes 90000.
            timeBegin.timeInMillis = this@FuelingEvent.timeBegin * 1000
            timeEnd.timeInMillis = this@FuelingEvent.timeEnd * 1000
            return TimeRange.getSafeTimeRange(Time(timeBegin), Time(timeEnd))
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Compares runtime classes, so an instance of a subclass never equals a plain
        // FuelingEvent.
        if (javaClass != other?.javaClass) return false

        other as FuelingEvent

        if (car != other.car) return false
        if (eventType != other.eventType) return false
        if (timeBegin != other.timeBegin) return false
        if (timeEnd != other.timeEnd) return false
        if (volume != other.volume) return false
        if (track != other.track) return false

        return true
    }

    override fun hashCode(): Int {
        var result = car.hashCode()
        result = 31 * result + eventType.hashCode()
        result = 31 * result + timeBegin.hashCode()
        result = 31 * result + timeEnd.hashCode()
        result = 31 * result + volume.hashCode()
        // A null track adds 0, so events without a track still hash the same way every time.
        result = 31 * result + (track?.hashCode() ?: 0)
        return result
    }
}
