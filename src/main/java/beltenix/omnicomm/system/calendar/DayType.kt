/*
 * Display states of a calendar day, assigned by Month.
 */
package beltenix.omnicomm.system.calendar

enum class DayType {
    NORMAL, HIDDEN, PERIOD, START_END, START, END
}
