/*
 * An immutable start–end pair of Time values that must be in order. The private constructor is
 * used only by the factories, which build today, past hour, yesterday, past week and past month
 * ranges from day or hour boundaries, plus getSafeTimeRange, which orders any two times first.
 */
package beltenix.omnicomm.system.time

import java.io.Serializable
import java.util.concurrent.TimeUnit

data class TimeRange private constructor(val start: Time, val end: Time) : Serializable {

    /**
     * Equal start and end is allowed; a later start throws.
     */
    init {
        if (start.compareTo(end) > 0)
            throw InvalidRangeException(start, end)
    }

    /**
     * TimeUnit truncates to whole days before adding 1, e.g. today's 00:00 to 23:59 counts 1 and
     * the past-week range counts 7.
     */
    val daysBetween: Int get() {
        val diffInMillisec = this.end.getMillis() - this.start.getMillis()
        val days = TimeUnit.DAYS.convert(diffInMillisec, TimeUnit.MILLISECONDS)
        return days.toInt() + 1
    }


    /**
     * The hash check is only a fast reject; the millisecond comparison decides.
     */
    override fun equals(other: Any?): Boolean {
        return other is TimeRange && this.hashCode() == other.hashCode() && other.end.getMillis() == end.getMillis() && other.start.getMillis() == start.getMillis()
    }

    override fun toString(): String {
        return this.hashCode().toString()
    }

    fun contains(time: Time): Boolean {
        return time.compareTo(start) >= 0 && time.compareTo(end) <= 0
    }

    /**
     * True when this range lies inside the given one, not the other way round.
     */
    fun contains(timeRange: TimeRange): Boolean {
        return start.compareTo(timeRange.start) >= 0 && end.compareTo(timeRange.end) <= 0
    }

    override fun hashCode(): Int {
        var result = start.hashCode()
        result = 31 * result + end.hashCode()
        return result
    }

    companion object {

        /**
         * Swaps out-of-order inputs, so this factory never throws InvalidRangeException.
         */
        fun getSafeTimeRange(startTime: Time, endTime: Time): TimeRange {
            var start = startTime
            var end = endTime
            if (start.compareTo(end) > 0) {
                val temp = start
                start = end
                end = temp
            }
            return TimeRange(start, end)
        }

        fun getToday(time:Time = Time()): TimeRange {
           return TimeRange(time.getDayBegin(), time.getDayEnd())
        }

        /**
         * Always uses the current time, ending at the current minute and starting one hour
         * earlier.
         */
        fun getPastHour(): TimeRange {
            val time  = Time()
            return TimeRange(time.getHourStart(), time.getHourEnd())
        }

        fun getYesterday(time:Time = Time()): TimeRange {
            return TimeRange(time.getYesterday().getDayBegin(), time.getYesterday().getDayEnd())
        }

        /**
         * Starts at the beginning of the day six days back and ends at the given day's end.
         */
        fun getPastWeek(time:Time): TimeRange{
            return TimeRange(time.getPastWeek().getDayBegin(), time.getDayEnd())
        }

        fun getPastMonth(time:Time): TimeRange{
            return TimeRange(time.getPastMonth().getDayBegin(), time.getDayEnd())
        }

    }
}
