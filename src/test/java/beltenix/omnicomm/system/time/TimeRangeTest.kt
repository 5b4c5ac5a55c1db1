package beltenix.omnicomm.system.time

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Calendar
import java.util.GregorianCalendar

/** The rules of the time bar presets and the range check. */
@RunWith(RobolectricTestRunner::class)
class TimeRangeTest {

    // Wednesday 2026-03-18 14:37:25
    private val now = Time(GregorianCalendar(2026, Calendar.MARCH, 18, 14, 37, 25))

    private fun at(day: Int, hour: Int, minute: Int, month: Int = Calendar.MARCH) =
        GregorianCalendar(2026, month, day, hour, minute, 0).timeInMillis

    @Test
    fun presetsCoverTheDaysOfTheCalendar() {
        TimeRange.getToday(now).let {
            assertEquals(at(18, 0, 0), it.start.getMillis())
            assertEquals(at(18, 23, 59), it.end.getMillis())
            assertEquals(1, it.daysBetween)
        }
        TimeRange.getYesterday(now).let {
            assertEquals(at(17, 0, 0), it.start.getMillis())
            assertEquals(at(17, 23, 59), it.end.getMillis())
        }
        TimeRange.getPastWeek(now).let {
            assertEquals(at(12, 0, 0), it.start.getMillis())
            assertEquals(at(18, 23, 59), it.end.getMillis())
            assertEquals(7, it.daysBetween)
        }
        TimeRange.getPastMonth(now).let {
            assertEquals(at(18, 0, 0, Calendar.FEBRUARY), it.start.getMillis())
            assertEquals(at(18, 23, 59), it.end.getMillis())
        }
    }

    @Test
    fun thePastHourEndsAtTheCurrentMinute() {
        val hour = TimeRange.getPastHour()
        assertEquals(60L * 60 * 1000, hour.end.getMillis() - hour.start.getMillis())
        assertEquals(0L, hour.end.getMillis() % 60000)
    }

    @Test(expected = InvalidRangeException::class)
    fun anEndBeforeTheStartIsRefused() {
        val today = TimeRange.getToday(now)
        today.copy(start = today.end, end = today.start)
    }

    @Test
    fun theSafeRangeSwapsBoundsGivenTheWrongWayRound() {
        val today = TimeRange.getToday(now)
        assertEquals(today, TimeRange.getSafeTimeRange(today.end, today.start))
        // equal bounds are a range of their own
        assertTrue(TimeRange.getSafeTimeRange(now, now).contains(now))
    }

    @Test
    fun aRangeMatchesAPresetWithinThreeMinutes() {
        val today = TimeRange.getToday(now)
        fun from(minute: Int) = TimeRange.getSafeTimeRange(Time(GregorianCalendar(2026, Calendar.MARCH, 18, 0, minute, 0)), today.end)
        assertTrue(from(3).validateTimeRange(today))
        assertFalse(from(4).validateTimeRange(today))
    }
}
