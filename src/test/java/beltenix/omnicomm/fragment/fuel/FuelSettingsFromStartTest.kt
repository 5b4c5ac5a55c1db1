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
 * applied to the fuel chart when the user comes back to the fuel report.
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

    @Test
    fun turningTheRawVolumeOffLeavesOnlyTheSmoothedLine() {
        activity = FuelReports.reportScreen(RuntimeEnvironment.getApplication())
        FuelReports.closeDialogs(activity)
        FuelReports.period(FuelReports.day(1))
        FuelReports.select(TRUCK)
        FuelReports.openTab(activity, activity.getString(R.string.reports_tab_bar_fuel_title))
        FuelReports.idle(activity, 20) { labels().count { it == activity.getString(R.string.raw_label) } == 2 }
        // both lines of both tanks: raw (labelled "Smoothed" by setFuelLevel) and smoothed ("Raw")
        assertEquals(2, labels().count { it == activity.getString(R.string.smooth_label) })
        assertEquals(2, labels().count { it == activity.getString(R.string.raw_label) })

        // the settings icon of the report screen opens the fuel settings, which cover the report
        activity.findViewById<View>(R.id.icon).performClick()
        val report = StartApp.lifecycle(activity)
        val legend = activity.getString(R.string.fuel_level_legend_type5)
        // once the screen shows the settings it has read
        val settings = StartApp.follow(activity, 5) { it is SettingActivity && FuelReports.text(it.window.decorView, legend) != null }
        assertTrue(settings is SettingActivity)
        val raw = FuelReports.text(settings.window.decorView, legend)!!
        var row: View = raw
        while (row !is StateSettingView) row = row.parent as View
        row.findViewById<View>(R.id.content).performClick()
        FuelReports.idle(settings, 1)

        // back on the report (it reads the settings on resume), the chart draws the smoothed lines only
        settings.finish()
        report.restart().start().resume()
        FuelReports.idle(activity, 5) { labels().none { it == activity.getString(R.string.smooth_label) } }
        assertEquals(0, labels().count { it == activity.getString(R.string.smooth_label) })
        assertEquals(2, labels().count { it == activity.getString(R.string.raw_label) })
    }
}
