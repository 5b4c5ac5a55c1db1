package beltenix.omnicomm.fragment.fuel

import android.view.View
import beltenix.omnicomm.activity.report.ReportActivity
import beltenix.omnicomm.activity.settings.SettingActivity
import beltenix.omnicomm.fragment.fuel.FuelReports.TRUCK
import beltenix.omnicomm.testing.SignIn
import beltenix.omnicomm.view.fuel.chart.FuelChart
import beltenix.omnicomm.view.report.settings.StateSettingView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.cydelio.omnicomm.R
import ru.cydelio.omnicomm.start.StartApp

/**
 * The fuel settings (FuelSettingsFragment, opened with the report screen's settings icon) are
 * applied to the fuel chart when the fuel report is shown again.
 */
@RunWith(RobolectricTestRunner::class)
class FuelSettingsFromStartTest {

    private lateinit var activity: ReportActivity

    @After
    fun closeDialogs() {
        if (this::activity.isInitialized) FuelReports.closeDialogs(activity)
    }

    private fun chart() = SignIn.find(activity, FuelReportFragment::class.java)!!
        .requireView().findViewById<FuelChart>(R.id.mainTankChart)

    private fun labels() = chart().data.dataSets.map { it.label }

    private fun openFuel() {
        FuelReports.openTab(activity, activity.getString(R.string.reports_tab_bar_fuel_title))
        FuelReports.idle(activity, 20) { chart().isHaveData() }
    }

    @Test
    fun turningTheRawVolumeOffLeavesOnlyTheSmoothedLine() {
        activity = FuelReports.reportScreen(RuntimeEnvironment.getApplication())
        FuelReports.closeDialogs(activity)
        FuelReports.period(FuelReports.day(1))
        FuelReports.select(TRUCK)
        openFuel()
        // both lines of both tanks: raw (labelled "Smoothed" by setFuelLevel) and smoothed ("Raw")
        assertEquals(2, labels().count { it == activity.getString(R.string.smooth_label) })
        assertEquals(2, labels().count { it == activity.getString(R.string.raw_label) })

        // the settings icon of the report screen opens the fuel settings
        activity.findViewById<View>(R.id.icon).performClick()
        val settings = StartApp.follow(activity, 3) { it is SettingActivity }
        assertTrue(settings is SettingActivity)
        val raw = FuelReports.text(settings.window.decorView, activity.getString(R.string.fuel_level_legend_type5))!!
        var row: View = raw
        while (row !is StateSettingView) row = row.parent as View
        row.findViewById<View>(R.id.content).performClick()
        FuelReports.idle(settings, 1)
        settings.finish()

        // the report shown again draws the smoothed lines only
        FuelReports.openTab(activity, activity.getString(R.string.reports_tab_bar_refill_title))
        FuelReports.closeDialogs(activity)
        openFuel()
        FuelReports.idle(activity, 2)
        assertEquals(0, labels().count { it == activity.getString(R.string.smooth_label) })
        assertEquals(2, labels().count { it == activity.getString(R.string.raw_label) })
    }
}
