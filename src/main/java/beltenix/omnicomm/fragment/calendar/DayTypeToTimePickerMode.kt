/*
 * Maps a calendar DayType to a time-picker mode. START and END map to their namesakes, and every
 * other DayType falls back to RANGE.
 */
package beltenix.omnicomm.fragment.calendar

import beltenix.omnicomm.dialog.timepicker.TimePickerMode
import beltenix.omnicomm.pattern.factory.Factory
import beltenix.omnicomm.system.calendar.DayType

class DayTypeToTimePickerMode {
    companion object: Factory<DayType, TimePickerMode> {
        override fun get(request: DayType) = when(request) {
            DayType.START -> TimePickerMode.START
            DayType.END -> TimePickerMode.END
            else -> TimePickerMode.RANGE
        }
    }
}
