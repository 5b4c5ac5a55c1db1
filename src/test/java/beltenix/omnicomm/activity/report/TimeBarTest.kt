package beltenix.omnicomm.activity.report

import android.graphics.Typeface
import android.widget.TextView
import beltenix.omnicomm.system.application.Omnicomm
import beltenix.omnicomm.system.model.TimeModel
import beltenix.omnicomm.system.time.Time
import beltenix.omnicomm.system.time.TimeRange
import beltenix.omnicomm.testing.SignIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.cydelio.omnicomm.R
import ru.cydelio.omnicomm.start.StartApp

@RunWith(RobolectricTestRunner::class)
class TimeBarTest {

    /** The range the reports read (TimeModel, written by the RangeUpdate command). */
    private fun reportsRange() = (Omnicomm.database.getModel(TimeModel::class) as TimeModel).timeFilter.timeRange

    private fun isBold(activity: ReportActivity, id: Int) =
        activity.findViewById<TextView>(id).typeface?.style?.and(Typeface.BOLD) == Typeface.BOLD

    @Test
    fun aPresetSetsTheRangeOfTheReportsAndIsHighlighted() {
        val activity = SignIn.reportActivity()

        activity.findViewById<TextView>(R.id.timeIntervalYesterday).performClick()
        SignIn.idle()
        assertEquals(TimeRange.getYesterday(), reportsRange())
        assertTrue(isBold(activity, R.id.timeIntervalYesterday))
        // the time bar shows the chosen day
        val yesterday = java.text.SimpleDateFormat("dd.MM.yyyy").format(TimeRange.getYesterday().start.getMillis())
        assertTrue(StartApp.texts(activity.findViewById(R.id.time_bar)).contains(yesterday))

        activity.findViewById<TextView>(R.id.timeIntervalWeek).performClick()
        SignIn.idle()
        assertEquals(TimeRange.getPastWeek(Time()), reportsRange())
        assertTrue(isBold(activity, R.id.timeIntervalWeek))
        assertTrue(!isBold(activity, R.id.timeIntervalYesterday))
    }
}
