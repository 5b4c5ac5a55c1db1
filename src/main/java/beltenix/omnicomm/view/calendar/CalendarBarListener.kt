/*
 * A pair of callbacks for the calendar bar's apply and cancel icons.
 */
package beltenix.omnicomm.view.calendar

data class CalendarBarListener(
    val onApplyClick: () -> Unit,
    val onCancelClick: () -> Unit
)
