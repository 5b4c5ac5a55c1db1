/*
 * Holds an hour of day and a minute as read from the wheels.
 */
package beltenix.omnicomm.view.time.timepicker

data class TimeResult(val hours: Int, val minutes: Int)
