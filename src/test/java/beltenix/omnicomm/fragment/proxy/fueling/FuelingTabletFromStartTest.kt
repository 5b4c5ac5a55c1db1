package beltenix.omnicomm.fragment.proxy.fueling

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import beltenix.omnicomm.activity.report.ReportActivity
import beltenix.omnicomm.fragment.charge.EventChargeFragment
import beltenix.omnicomm.fragment.charge.FuelChargeFragment
import beltenix.omnicomm.fragment.charge.MapChargeFragment
import beltenix.omnicomm.fragment.fuel.FuelReportFragment
import beltenix.omnicomm.fragment.fuel.FuelReports
import beltenix.omnicomm.fragment.fuel.FuelReports.BUS_102
import beltenix.omnicomm.fragment.fuel.FuelReports.TRUCK
import beltenix.omnicomm.fragment.proxy.fueling.fueling.FuelingEventAdapter
import beltenix.omnicomm.testing.SignIn
import beltenix.omnicomm.view.fuel.chart.FuelChart
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.cydelio.omnicomm.R
import ru.cydelio.omnicomm.start.StartApp

/**
 * The refuels and drains report and the fuel report on a tablet (smallest width 800dp, landscape),
 * from the app's start against the stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
class FuelingTabletFromStartTest {

    private lateinit var activity: ReportActivity

    @After
    fun closeDialogs() {
        if (this::activity.isInitialized) FuelReports.closeDialogs(activity)
    }

    private fun events(list: EventChargeFragment) =
        (list.requireView().findViewById<RecyclerView>(R.id.list).adapter as FuelingEventAdapter).iterable.map { it.item }

    /**
     * Tablet (ReportFuelingLandscapePresenter): the list pane, the map pane and the fuel chart pane
     * side by side; the first event is selected when the list arrives, another is chosen with a tap.
     */
    @Test
    fun theTabletShowsTheListWithTheMapAndTheFuelChartOfTheChosenEvent() {
        activity = FuelReports.reportScreen(RuntimeEnvironment.getApplication())
        FuelReports.closeDialogs(activity)
        FuelReports.period(FuelReports.day(1))
        FuelReports.select(TRUCK, BUS_102)
        FuelReports.openTab(activity, activity.getString(R.string.reports_tab_bar_refill_title))
        val list = SignIn.find(activity, EventChargeFragment::class.java)!!
        val fuel = SignIn.find(activity, FuelChargeFragment::class.java)!!
        assertNotNull(SignIn.find(activity, MapChargeFragment::class.java))
        val chart = fuel.requireView().findViewById<FuelChart>(R.id.mainTankChart)
        FuelReports.idle(activity, 20) { events(list).isNotEmpty() && chart.isHaveData() }
        assertEquals(listOf("Bus 102", "Bus 102", "Truck Volvo A123", "Truck Volvo A123", "Truck Volvo A123"),
            events(list).map { it.car.name.toString() })
        // the first event (Bus 102, refuel 20:00-20:10) is chosen: its place and its fuel chart
        val first = events(list)[0]
        assertEquals(55.65, first.track!!.marker.coordinate.latitude.toDouble(), 0.0001)
        val dayStart = FuelReports.day(1).start.seconds
        // the chart of the event's own period: 20:00 .. 20:10, three samples
        val raw = chart.data.dataSets.filter { it.label == activity.getString(R.string.smooth_label) }
        assertEquals(listOf(0f, 300f, 600f), raw[0].values.map { it.x })
        assertEquals(first.timeBegin, dayStart + 20 * 3600)

        // a tap on the truck's drain chooses it
        val rv = list.requireView().findViewById<RecyclerView>(R.id.list)
        val drain = events(list)[4]
        (0 until rv.childCount).map { rv.getChildAt(it) }
            .first { FuelReports.text(it, "%.1f l".format(drain.volume)) != null }
            .findViewById<View>(com.tubb.smrv.R.id.content).performClick() // FuelingHolderTabletCreator: a tap on the row
        FuelReports.idle(activity, 15) { drain.track != null }
        assertEquals(55.91, drain.track!!.marker.coordinate.latitude.toDouble(), 0.0001)
        assertEquals(37.35, drain.track!!.marker.coordinate.longitude.toDouble(), 0.0001)
    }

    /** Tablet fuel tab: FuelReportFragment with its SplitView (split screen button and settings). */
    @Test
    fun theTabletFuelReportHasTheSplitView() {
        activity = FuelReports.reportScreen(RuntimeEnvironment.getApplication())
        FuelReports.closeDialogs(activity)
        FuelReports.period(FuelReports.day(1))
        FuelReports.select(TRUCK)
        FuelReports.openTab(activity, activity.getString(R.string.reports_tab_bar_fuel_title))
        val f = SignIn.find(activity, FuelReportFragment::class.java)!!
        val chart = f.requireView().findViewById<FuelChart>(R.id.mainTankChart)
        FuelReports.idle(activity, 20) { chart.isHaveData() }
        assertTrue(chart.isHaveData())
        assertTrue(StartApp.texts(f.requireView()).contains("Split screen")) // view_split_combined.xml
        assertTrue(FuelReports.dialogs(activity).isEmpty())
    }
}
