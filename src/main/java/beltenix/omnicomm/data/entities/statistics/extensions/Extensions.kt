/*
 * Null-safe converters: seconds to Time, and values divided by ten.
 */
package beltenix.omnicomm.data.entities.statistics.extensions

import beltenix.omnicomm.system.time.CalendarExtensions
import beltenix.omnicomm.system.time.Time

internal fun Long?.toTime() =
    this?.let { Time(CalendarExtensions.getCalendarFromSeconds(it)) }

internal fun Double?.toLiters() =
    this?.let { it / 10.0 }

/**
 * Integer division truncates, so 57 gives 5.
 */
internal fun Int?.toLiters() =
    this?.let { it / 10 }
