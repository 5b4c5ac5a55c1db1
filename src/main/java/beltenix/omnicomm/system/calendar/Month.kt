/*
 * Builds a Monday-first grid of up to 42 days for the month of a given Time. Days outside that
 * month, or after today, become HIDDEN. recalculateDaysTypes then marks the visible days against a
 * selected TimeRange.
 */
package beltenix.omnicomm.system.calendar

import java.util.Calendar
import beltenix.omnicomm.system.time.Time
import beltenix.omnicomm.system.time.TimeRange

class Month(val time: Time){
    val days = arrayListOf<Day>()

    private val currentDate = Time().getDayBegin()

    private var month: Int

    init {
        val monthBegin = time.getDayBegin()
        val daysCountRequest = monthBegin.getDaysInMonth()
        month = monthBegin.get(Calendar.MONTH)
        monthBegin.set(Calendar.DAY_OF_MONTH, 1)
        // Maps Calendar's Sunday=1..Saturday=7 to Monday=1..Sunday=7.
        val dayOfWeek = monthBegin.get(Calendar.DAY_OF_WEEK).let {
            if (it == 1) {
                7
            } else {
                it - 1
            }
        }
        val requestDaysCount = daysCountRequest + dayOfWeek

        // The loop advances before adding each day, so the first cell is the Monday of the week
        // containing the 1st. For example, a Sunday 1st starts the grid six days earlier.
        monthBegin.add(Calendar.DAY_OF_MONTH, -dayOfWeek)
        var daysCount = 0

        // Stops at 42 cells, or once daysInMonth+dayOfWeek-1 cells exist and the last one is a
        // Sunday. For example, a 30-day month starting on a Monday gives 35 cells.
        while (daysCount < DAYS_COUNT &&
                (daysCount < requestDaysCount - 1 ||
                        monthBegin.get(Calendar.DAY_OF_WEEK) != 1)
            ) {
            monthBegin.add(Calendar.DAY_OF_MONTH, 1)

            val datedDayType = if (monthBegin <= currentDate && monthBegin.get(Calendar.MONTH) == month) {
                DayType.NORMAL
            } else {
                DayType.HIDDEN
            }

            days.add(Day(monthBegin.clone(), dayType = datedDayType))
            daysCount++
        }
    }

    fun recalculateDaysTypes(timeRange: TimeRange) {
        days.filter {
            it.dayType != DayType.HIDDEN
        }.forEach {
            // START_END is tested first so a one-day range doesn't become START. The final NORMAL
            // clears marks left by an earlier range, and HIDDEN days are never changed.
            if (timeRange.start.isDaysEqual(it.time) && timeRange.end.isDaysEqual(it.time)) {
                it.dayType = DayType.START_END
            } else  if (it.time.isDaysEqual(timeRange.start)) {
                it.dayType = DayType.START
            } else if(it.time.isDaysEqual(timeRange.end)) {
                it.dayType = DayType.END
            } else if (timeRange.contains(it.time)) {
                it.dayType = DayType.PERIOD
            } else {
                it.dayType = DayType.NORMAL
            }
        }
    }

    companion object {
        private const val DAYS_COUNT = 42
    }
}
