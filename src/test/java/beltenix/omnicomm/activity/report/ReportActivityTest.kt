package beltenix.omnicomm.activity.report

import android.content.Intent
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.widget.ImageButton
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import beltenix.omnicomm.activity.login.LoginActivity
import beltenix.omnicomm.fragment.CarGeozoneFragment
import beltenix.omnicomm.fragment.fuel.FuelReportFragment
import beltenix.omnicomm.fragment.fuel.FuelReports
import beltenix.omnicomm.fragment.monitoring.MonitoringFragment
import beltenix.omnicomm.fragment.new_map.NewMapFragment
import beltenix.omnicomm.system.model.UserModel
import beltenix.omnicomm.testing.SignIn
import beltenix.omnicomm.view.report.ReportView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.Duration
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.cydelio.omnicomm.R
import ru.cydelio.omnicomm.start.StartApp
import trackingstub.TrackingServer

@RunWith(RobolectricTestRunner::class)
class ReportActivityTest {

    @Test
    fun theLogOutKeyEndsTheSessionAndOpensLogin() {
        TrackingServer.start()
        val app = RuntimeEnvironment.getApplication()
        StartApp.logIn(app, "operator", "operator123")
        val signOuts = TrackingServer.getSignOutCount()

        // as DialogSaveAddressServer restarts the report after a new server address
        val report = StartApp.start(Intent(app, ReportActivity::class.java).putExtra("key", "logOut"))
        val shown = StartApp.follow(report, 10) { it is LoginActivity }

        assertTrue(shown.javaClass.name, shown is LoginActivity)
        assertEquals(signOuts + 1, TrackingServer.getSignOutCount())
        assertFalse(UserModel().isSaved())
    }

    private fun tabTitles(activity: ReportActivity): List<String> {
        val recycler = activity.findViewById<View>(R.id.report_bar).findViewById<RecyclerView>(R.id.recycler)
        return (0 until recycler.childCount).flatMap { StartApp.texts(recycler.getChildAt(it)) }
    }

    /** Taps the toolbar's navigation (burger) button and lets the drawer slide (frames: computeScroll). */
    private fun tapBurger(activity: ReportActivity) {
        val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
        val drawer = activity.findViewById<ReportView>(R.id.content)
        repeat(50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            drawer.computeScroll()
        }
    }

    @Test
    fun onAPhoneTheReportScreenShowsTheFilterTheTimeBarAndTheTabsOfTheUsersReports() {
        val activity = SignIn.reportActivity()
        assertTrue(activity.findViewById<View>(R.id.content).isShown)
        assertTrue(activity.findViewById<View>(R.id.time_bar).isShown)
        // the root screen of a phone: vehicles and geozones to pick
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.container) is CarGeozoneFragment)
        assertEquals(listOf("NEW MAP", "MONITORING", "REFILLS", "FUEL", "STATISTICS", "EVENTS"), tabTitles(activity))

        tapBurger(activity)
        assertTrue(activity.findViewById<ReportView>(R.id.content).isDrawerOpen(Gravity.START))
    }

    @Test
    fun onAPhoneTheUserGoesFromReportTabToReportTab() {
        val activity = SignIn.reportActivity()
        for ((tab, report) in listOf(R.string.reports_tab_bar_new_map_title to NewMapFragment::class.java,
                R.string.reports_tab_bar_monitoring_title to MonitoringFragment::class.java,
                R.string.reports_tab_bar_fuel_title to FuelReportFragment::class.java)) {
            // each tap goes back to the vehicle filter, whose answers arrive after the next report covers it
            FuelReports.openTab(activity, activity.getString(tab))
            SignIn.idle(2)
            assertTrue(report.isInstance(activity.supportFragmentManager.findFragmentById(R.id.container)))
        }
    }

    @Test
    fun aUserWithoutAReportsPermissionGetsNoSuchTab() {
        // dispatcher: ase.reports.map2 and ase.reports.location only
        val activity = SignIn.reportActivity("dispatcher", "dispatch123")
        assertEquals(listOf("NEW MAP", "MONITORING"), tabTitles(activity))
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    fun onATabletTheReportScreenShowsTheFilterPaneBesideTheFirstReportAndTheMenuAtTheEnd() {
        val activity = SignIn.reportActivity()
        assertTrue(activity.findViewById<View>(R.id.content).isShown)
        assertEquals(listOf("NEW MAP", "MONITORING", "REFILLS", "FUEL", "STATISTICS", "EVENTS", "NOTIFICATIONS"),
            tabTitles(activity))
        // the first tab opens its report; the filter has its own pane, which filter_hide hides and shows
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.container) is NewMapFragment)
        val pane = activity.findViewById<View>(R.id.three_fragment)
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.three_fragment) is CarGeozoneFragment)
        assertTrue(pane.isShown)
        activity.findViewById<View>(R.id.filter_hide).performClick()
        assertFalse(pane.isShown)
        activity.findViewById<View>(R.id.filter_hide).performClick()
        assertTrue(pane.isShown)

        tapBurger(activity)
        assertTrue(activity.findViewById<ReportView>(R.id.content).isDrawerOpen(Gravity.END))
    }
}
