/*
 * Names the three modes that TimePickerDialog gets as an argument and passes to its content view.
 */
package beltenix.omnicomm.dialog.timepicker

enum class TimePickerMode {
    START, END, RANGE
}
