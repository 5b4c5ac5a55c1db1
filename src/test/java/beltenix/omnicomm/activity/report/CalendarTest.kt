package beltenix.omnicomm.activity.report

import android.os.Looper
import android.widget.TextView
import beltenix.omnicomm.fragment.new_calendar.NewCalendarEndFragment
import beltenix.omnicomm.fragment.new_calendar.NewCalendarStartFragment
import beltenix.omnicomm.fragment.isFragmentExist
import beltenix.omnicomm.system.time.TimeRange
import beltenix.omnicomm.testing.SignIn
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.cydelio.omnicomm.R
import java.time.Duration
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class CalendarTest {

    private fun idle(seconds: Long = 1) = repeat((seconds * 10).toInt()) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(20)
    }

    @Test
    fun theStartAndEndOfTheTimeBarOpenTheirCalendarsOneAtATimeAndTheEndCannotPrecedeTheStart() {
        val activity = SignIn.reportActivity()
        activity.findViewById<TextView>(R.id.timeIntervalWeek).performClick()
        idle()
        val fragments = activity.supportFragmentManager

        activity.findViewById<android.view.View>(R.id.time_info_start).performClick()
        idle()
        assertTrue(fragments.isFragmentExist(NewCalendarStartFragment::class))

        activity.findViewById<android.view.View>(R.id.time_info_end).performClick()
        idle()
        assertTrue(fragments.isFragmentExist(NewCalendarEndFragment::class))
        assertFalse(fragments.isFragmentExist(NewCalendarStartFragment::class))

        // the end calendar's first day is the start of the chosen week; its last, today
        val calendar = fragments.fragments.first { it is NewCalendarEndFragment }
            .requireView().findViewById<MaterialCalendarView>(R.id.materialCalendarViewEnd)
        val weekStart = Calendar.getInstance().apply { timeInMillis = TimeRange.getPastWeek(beltenix.omnicomm.system.time.Time()).start.getMillis() }
        assertEquals(CalendarDay.from(weekStart.get(Calendar.YEAR), weekStart.get(Calendar.MONTH) + 1, weekStart.get(Calendar.DAY_OF_MONTH)),
            calendar.minimumDate)
        val today = Calendar.getInstance()
        assertEquals(CalendarDay.from(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH)),
            calendar.maximumDate)
    }
}
