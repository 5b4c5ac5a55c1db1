package beltenix.omnicomm.system.calendar

import beltenix.omnicomm.system.time.Time

/**
 * One cell of a Month grid. dayType is changed in place when the selected range changes.
 */
class Day(val time: Time, var dayType: DayType = DayType.NORMAL)
