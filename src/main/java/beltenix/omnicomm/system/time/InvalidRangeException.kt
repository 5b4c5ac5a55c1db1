/*
 * Thrown when a range's start is after its end; the message holds both millisecond values.
 */
package beltenix.omnicomm.system.time

class InvalidRangeException(start: Time, end: Time) : Exception() {

    override val cause: Throwable = Throwable("start time should be less than end time")
    override val message: String = String.format("start time: %s end time: %s", start.getMillis(), end.getMillis())
}
