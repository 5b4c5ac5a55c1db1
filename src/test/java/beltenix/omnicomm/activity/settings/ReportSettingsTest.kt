package beltenix.omnicomm.activity.settings

import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import beltenix.omnicomm.activity.report.ReportActivity
import beltenix.omnicomm.fragment.map.settings.MapSettingsFragment
import beltenix.omnicomm.fragment.track.TrackSettingsFragment
import beltenix.omnicomm.view.report.settings.StateSettingView
import com.google.android.material.tabs.TabLayout
import org.robolectric.android.controller.ActivityController
import androidx.recyclerview.widget.RecyclerView
import beltenix.omnicomm.fragment.new_map.NewMapFragment
import beltenix.omnicomm.fragment.new_map.setting.NewMapSettingsFragment
import beltenix.omnicomm.testing.SignIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.cydelio.omnicomm.R

@RunWith(RobolectricTestRunner::class)
class ReportSettingsTest {

    @Test
    fun theSettingsIconOfAReportOpensItsSettingsScreen() {
        val activity = SignIn.reportActivity()
        // the NEW MAP tab
        activity.findViewById<View>(R.id.report_bar).findViewById<RecyclerView>(R.id.recycler).getChildAt(0).performClick()
        SignIn.idle(2)
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.container) is NewMapFragment)

        val icon = activity.findViewById<View>(R.id.search_view).findViewById<View>(R.id.icon)
        assertTrue(icon.isShown)
        icon.performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(SettingActivity::class.java.name, intent.component!!.className)
        assertEquals("NewMapFragment", intent.getStringExtra(SettingActivity.EXTRA_NAME))
        val settings = Robolectric.buildActivity(SettingActivity::class.java, intent).setup().get()
        SignIn.idle(2)
        assertTrue(settings.supportFragmentManager.findFragmentById(R.id.container) is NewMapSettingsFragment)
    }

    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /** The NEW MAP tab, then (on its own tab bar) the Location or Track report. */
    private fun newMap(track: Boolean): ReportActivity {
        val activity = SignIn.reportActivity()
        activity.findViewById<View>(R.id.report_bar).findViewById<RecyclerView>(R.id.recycler).getChildAt(0).performClick()
        SignIn.idle(2)
        if (track) SignIn.find(activity, NewMapFragment::class.java)!!.requireView().findViewById<TabLayout>(R.id.tablayout).getTabAt(1)!!.select()
        SignIn.idle(2)
        return activity
    }

    /** The report screen's settings icon, and the settings screen it starts. */
    private fun settings(activity: ReportActivity): ActivityController<SettingActivity> {
        activity.findViewById<View>(R.id.search_view).findViewById<View>(R.id.icon).performClick()
        return Robolectric.buildActivity(SettingActivity::class.java, shadowOf(activity).nextStartedActivity).setup().also { SignIn.idle(2) }
    }

    /** Map settings: a row tapped is saved at once and shows so when the screen is opened again. */
    @Test
    fun theLocationMapSettingsKeepARowTurnedOff() {
        val activity = newMap(track = false)
        val screen = settings(activity).get()
        assertTrue(SignIn.find(screen, MapSettingsFragment::class.java) != null)
        fun firstRow(s: SettingActivity) = views(s.window.decorView).filterIsInstance<StateSettingView>().first()
        assertTrue(firstRow(screen).findViewById<CheckBox>(R.id.check).isChecked)
        firstRow(screen).findViewById<View>(R.id.content).performClick()
        SignIn.idle(2)
        assertFalse(firstRow(settings(activity).get()).findViewById<CheckBox>(R.id.check).isChecked)
    }

    /** Track settings: a box ticked off is saved when the screen is left and shows so when it is opened again. */
    @Test
    fun theTrackSettingsKeepABoxTickedOffOnceLeft() {
        val activity = newMap(track = true)
        val controller = settings(activity)
        assertTrue(SignIn.find(controller.get(), TrackSettingsFragment::class.java) != null)
        fun firstBox(s: SettingActivity) = views(s.window.decorView).filterIsInstance<CheckBox>().first()
        assertTrue(firstBox(controller.get()).isChecked)
        firstBox(controller.get()).performClick()
        controller.pause().stop()
        SignIn.idle(2)
        assertFalse(firstBox(settings(activity).get()).isChecked)
    }
}
