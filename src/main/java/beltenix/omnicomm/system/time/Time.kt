/*
 * Wraps a Calendar as a serializable point in time, compared and hashed by its millisecond value.
 * Derived boundaries (day, hour, yesterday, week, month) come from CalendarExtensions, which work
 * on a clone, so each returns a new Time and leaves this one alone. set and add, however, change
 * the wrapped calendar in place. The constructor stores the Calendar it is given without copying
 * it, so outside changes to that Calendar show up here.
 */
package beltenix.omnicomm.system.time

import java.io.Serializable
import java.util.Calendar
import java.util.GregorianCalendar

data class Time(private val calendar: Calendar = Calendar.getInstance()) : Serializable {

    // With isCheckSize, values longer than 10 digits are returned in seconds
    fun getMillis(isCheckSize:Boolean = false): Long {
        // With the check, a value of more than 10 digits is divided by 1000, e.g. 12345678901
        // becomes 12345678; a 10-digit value comes back unchanged.
        return if(!isCheckSize) {
            calendar.timeInMillis
        }
        else{
            if(calendar.timeInMillis.toString().length > 10) {
                seconds
            }
            else{
                calendar.timeInMillis
            }
        }
    }

    val seconds: Long
        get() = calendar.timeInMillis / 1000

    override fun hashCode(): Int {
        // toInt keeps the low 32 bits of the milliseconds, so different instants can share a hash;
        // equals still compares the full value.
        return getMillis().toInt()
    }

    override fun toString(): String {
        return getMillis().toString()
    }

    /**
     * Copies the calendar, so set or add on the copy leave this Time unchanged.
     */
    public fun clone(): Time {
        return Time(calendar.clone() as Calendar)
    }

    /**
     * Two Time objects are equal when their full millisecond values match.
     */
    override fun equals(other: Any?): Boolean {
        return other is Time && getMillis() == other.getMillis()
    }

    /**
     * Uses the full millisecond value, like equals.
     */
    public operator fun compareTo(time: Time): Int {
        var result = 0
        val otherTime = time.getMillis()
        if (calendar.timeInMillis > otherTime) {
            result = 1
        } else if (calendar.timeInMillis < otherTime) {
            result = -1
        }
        return result
    }

    /**
     * Changes the wrapped calendar in place; any holder of the same Calendar sees the change.
     */
    public fun set(field: Int, value: Int){
        calendar.set(field,value)
    }

    public fun add(field: Int, value: Int){
        calendar.add(field,value)
    }

    public fun get(field: Int): Int {
        return calendar.get(field)
    }

    public fun getDayBegin(): Time {
        return Time(CalendarExtensions.getDayBegin(calendar))
    }

    public fun getDayEnd(): Time{
        return Time(CalendarExtensions.getDayEnd(calendar))
    }

    public fun getHourStart(): Time{
        return Time(CalendarExtensions.getHourStart(calendar))
    }

    public fun getHourEnd(): Time{
        return Time(CalendarExtensions.getHourEnd(calendar))
    }

    public fun getYesterday(): Time {
        return Time(CalendarExtensions.getYesterday(calendar))
    }

    public fun getPastWeek(): Time {
        return Time(CalendarExtensions.getPastWeek(calendar))
    }

    public fun getPastMonth(): Time {
        return Time(CalendarExtensions.getPastMonth(calendar))
    }

    public fun getDaysInMonth(): Int {
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        // A fresh calendar on day 1 gives the real month length, e.g. 29 for February in a leap
        // year.
        return GregorianCalendar(year, month, 1).getActualMaximum(Calendar.DAY_OF_MONTH)
    }

    fun isDaysEqual(time: Time): Boolean {
        // Same year and day of year, with time of day ignored.
        return calendar.get(Calendar.YEAR) == time.get(Calendar.YEAR) && calendar.get(Calendar.DAY_OF_YEAR) == time.get(Calendar.DAY_OF_YEAR)
    }
}
