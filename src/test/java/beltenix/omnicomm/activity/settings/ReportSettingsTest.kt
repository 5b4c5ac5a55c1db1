package beltenix.omnicomm.activity.settings

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import beltenix.omnicomm.fragment.new_map.NewMapFragment
import beltenix.omnicomm.fragment.new_map.setting.NewMapSettingsFragment
import beltenix.omnicomm.testing.SignIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.cydelio.omnicomm.R
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ReportSettingsTest {

    private fun idle(seconds: Long = 2) = repeat((seconds * 10).toInt()) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(20)
    }

    @Test
    fun theSettingsIconOfAReportOpensItsSettingsScreen() {
        val activity = SignIn.reportActivity()
        // the NEW MAP tab
        activity.findViewById<View>(R.id.report_bar).findViewById<RecyclerView>(R.id.recycler).getChildAt(0).performClick()
        idle()
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.container) is NewMapFragment)

        val icon = activity.findViewById<View>(R.id.search_view).findViewById<View>(R.id.icon)
        assertTrue(icon.isShown)
        icon.performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(SettingActivity::class.java.name, intent.component!!.className)
        assertEquals("NewMapFragment", intent.getStringExtra(SettingActivity.EXTRA_NAME))
        val settings = Robolectric.buildActivity(SettingActivity::class.java, intent).setup().get()
        idle()
        assertTrue(settings.supportFragmentManager.findFragmentById(R.id.container) is NewMapSettingsFragment)
    }
}
