package beltenix.omnicomm.activity.report

import android.widget.TextView
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import beltenix.omnicomm.dialog.timepicker.TimePickerDialog
import beltenix.omnicomm.fragment.new_calendar.NewCalendarEndFragment
import beltenix.omnicomm.fragment.new_calendar.NewCalendarStartFragment
import beltenix.omnicomm.fragment.isFragmentExist
import beltenix.omnicomm.system.application.Omnicomm
import beltenix.omnicomm.system.model.TimeModel
import beltenix.omnicomm.system.time.TimeRange
import com.aigestudio.wheelpicker.WheelPicker
import beltenix.omnicomm.testing.SignIn
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.cydelio.omnicomm.R
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class CalendarTest {

    @Test
    fun theStartAndEndOfTheTimeBarOpenTheirCalendarsOneAtATimeAndTheEndCannotPrecedeTheStart() {
        val activity = SignIn.reportActivity()
        activity.findViewById<TextView>(R.id.timeIntervalWeek).performClick()
        SignIn.idle()
        val fragments = activity.supportFragmentManager

        activity.findViewById<android.view.View>(R.id.time_info_start).performClick()
        SignIn.idle()
        assertTrue(fragments.isFragmentExist(NewCalendarStartFragment::class))

        activity.findViewById<android.view.View>(R.id.time_info_end).performClick()
        SignIn.idle()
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

    @Test
    fun theEndCalendarClosedByBackOpensAgainOnTheEndOfTheNewRange() {
        val activity = SignIn.reportActivity()
        activity.findViewById<TextView>(R.id.timeIntervalWeek).performClick()
        SignIn.idle()
        activity.findViewById<View>(R.id.time_info_end).performClick()
        SignIn.idle()
        activity.onBackPressed()
        SignIn.idle()

        // another preset, then the end again: the calendar selects yesterday, not the week's end (today)
        activity.findViewById<TextView>(R.id.timeIntervalYesterday).performClick()
        SignIn.idle()
        activity.findViewById<View>(R.id.time_info_end).performClick()
        SignIn.idle()
        val calendar = SignIn.find(activity, NewCalendarEndFragment::class.java)!!
            .requireView().findViewById<MaterialCalendarView>(R.id.materialCalendarViewEnd)
        val end = Calendar.getInstance().apply { timeInMillis = reportsRange().end.getMillis() }
        assertEquals(CalendarDay.from(end.get(Calendar.YEAR), end.get(Calendar.MONTH) + 1, end.get(Calendar.DAY_OF_MONTH)),
            calendar.selectedDate)
    }

    /** The range the reports read (TimeModel, written by the RangeUpdate command). */
    private fun reportsRange() = (Omnicomm.database.getModel(TimeModel::class) as TimeModel).timeFilter.timeRange

    /** A finger on [day] in the month grid (title and week-day rows above six rows of seven days). */
    private fun tap(grid: MaterialCalendarView, day: Calendar) {
        val first = (day.clone() as Calendar).apply { set(Calendar.DAY_OF_MONTH, 1) }
        val index = (first.get(Calendar.DAY_OF_WEEK) - first.firstDayOfWeek + 7) % 7 + day.get(Calendar.DAY_OF_MONTH) - 1
        val dp = grid.resources.displayMetrics.density
        val h = (grid.height - grid.paddingTop - grid.paddingBottom).toFloat()
        val top = minOf(48 * dp, h / 8) + minOf(32 * dp, h / 8)
        val x = grid.paddingLeft + (grid.width - grid.paddingLeft - grid.paddingRight) / 7f * (index % 7 + 0.5f)
        val y = grid.paddingTop + top + (h - top) / 6 * (index / 7 + 0.5f)
        val now = SystemClock.uptimeMillis()
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0))
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0))
    }

    @Test
    fun aDayPickedInTheStartCalendarAndAnEndTimeSetInTheTimePickerReachTheReports() {
        val activity = SignIn.reportActivity()
        activity.findViewById<TextView>(R.id.timeIntervalWeek).performClick()
        SignIn.idle()
        val week = reportsRange()

        // the start calendar: a day next to the week's first (in its month), closed by its close area
        activity.findViewById<View>(R.id.time_info_start).performClick()
        SignIn.idle()
        val start = SignIn.find(activity, NewCalendarStartFragment::class.java)!!.requireView()
        val day = Calendar.getInstance().apply {
            timeInMillis = week.start.getMillis(); add(Calendar.DAY_OF_MONTH, if (get(Calendar.DAY_OF_MONTH) > 1) -1 else 1)
        }
        tap(start.findViewById(R.id.materialCalendarView), day)
        start.findViewById<View>(R.id.areaCloseCalendar).performClick()
        SignIn.idle()
        // the picked day at the start's time (00:00); the end stays
        assertEquals(day.timeInMillis / 60000, reportsRange().start.getMillis() / 60000)
        assertEquals(week.end.getMillis() / 60000, reportsRange().end.getMillis() / 60000)
        assertFalse(activity.supportFragmentManager.isFragmentExist(NewCalendarStartFragment::class))

        // the end calendar's time opens the time picker; 18 h there makes the end 18:59 of the same day
        activity.findViewById<View>(R.id.time_info_end).performClick()
        SignIn.idle()
        SignIn.find(activity, NewCalendarEndFragment::class.java)!!.requireView().findViewById<View>(R.id.currentTimeEnd).performClick()
        SignIn.idle()
        val picker = SignIn.find(activity, TimePickerDialog::class.java)!!.requireView()
        picker.findViewById<View>(R.id.time_picker_end).findViewById<WheelPicker>(R.id.picker_hours).setSelectedItemPosition(18)
        picker.findViewById<View>(R.id.btn_apply).performClick()
        SignIn.idle()
        val end = Calendar.getInstance().apply { timeInMillis = week.end.getMillis(); set(Calendar.HOUR_OF_DAY, 18) }
        assertEquals(end.timeInMillis / 60000, reportsRange().end.getMillis() / 60000)
        assertEquals(day.timeInMillis / 60000, reportsRange().start.getMillis() / 60000)
    }
}
