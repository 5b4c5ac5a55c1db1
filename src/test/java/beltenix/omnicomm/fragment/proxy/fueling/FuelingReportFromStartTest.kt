package beltenix.omnicomm.fragment.proxy.fueling

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import beltenix.omnicomm.activity.report.ReportActivity
import beltenix.omnicomm.fragment.charge.EventChargeFragment
import beltenix.omnicomm.fragment.charge.FuelChargeFragment
import beltenix.omnicomm.fragment.charge.MapChargeFragment
import beltenix.omnicomm.fragment.fuel.FuelReports
import beltenix.omnicomm.fragment.fuel.FuelReports.BUS_102
import beltenix.omnicomm.fragment.fuel.FuelReports.TRUCK
import beltenix.omnicomm.fragment.proxy.fueling.fueling.FuelingEvent
import beltenix.omnicomm.fragment.proxy.fueling.fueling.FuelingEventAdapter
import beltenix.omnicomm.system.car.Car
import beltenix.omnicomm.system.time.TimeRange
import beltenix.omnicomm.testing.SignIn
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
 * The refuels and drains report (ReportFragment of type Fueling, phone presenter) from the app's
 * start, against the stand-in's fuel data (stubs/server/data.json, section "fuel", UTC daily profile).
 */
@RunWith(RobolectricTestRunner::class)
class FuelingReportFromStartTest {

    private lateinit var activity: ReportActivity
    private lateinit var list: EventChargeFragment
    private val dayStart = FuelReports.day(1).start.seconds

    @After
    fun closeDialogs() {
        if (this::activity.isInitialized) FuelReports.closeDialogs(activity)
    }

    private fun open(period: TimeRange, vararg cars: Car, loaded: () -> Boolean = { events().isNotEmpty() }) {
        activity = FuelReports.reportScreen(RuntimeEnvironment.getApplication())
        FuelReports.closeDialogs(activity)
        FuelReports.period(period)
        FuelReports.select(*cars)
        FuelReports.openTab(activity, activity.getString(R.string.reports_tab_bar_refill_title))
        list = SignIn.find(activity, EventChargeFragment::class.java)!!
        FuelReports.idle(activity, 20) { loaded() }
    }

    private fun recycler() = list.requireView().findViewById<RecyclerView>(R.id.list)

    /** The events in the list's order. */
    private fun events(): List<FuelingEvent> =
        (recycler().adapter as FuelingEventAdapter).iterable.map { it.item }

    private fun row(e: FuelingEvent) = "${e.car.name} ${e.eventType.eventInt} ${clock(e.timeBegin)}-${clock(e.timeEnd)}"

    private fun clock(seconds: Long): String = (seconds - dayStart).let { "%02d:%02d".format(it / 3600, it % 3600 / 60) }

    private fun tab(title: Int) {
        FuelReports.text(list.requireView().findViewById(R.id.tabs), activity.getString(title))!!.let {
            var v: View = it
            while (!v.hasOnClickListeners()) v = v.parent as View
            v.performClick()
        }
        FuelReports.idle(activity, 1)
    }

    private val allOfTheDay = listOf(
        "Bus 102 1 20:00-20:10", "Bus 102 2 22:00-22:10",
        "Truck Volvo A123 1 09:30-09:40", "Truck Volvo A123 1 11:00-11:10", "Truck Volvo A123 2 12:20-12:30")

    @Test
    fun theRefuelsAndDrainsOfTheDayAreListedByVehicleWithTheirVolumes() {
        open(FuelReports.day(1), TRUCK, BUS_102)
        assertEquals(allOfTheDay, events().map { row(it) })
        // volumes: the change of the smoothed level (the truck's second refuel is of its tank 2)
        val expected = listOf(100f, 60f, 200f, 60f, 40f)
        events().zip(expected).forEach { (e, v) -> assertEquals(v, e.volume, v * 0.05f) }
        // the rows show the vehicle, the period and the volume; refuels with the up icon
        val shown = StartApp.texts(list.requireView())
        assertTrue(shown.toString(), shown.containsAll(listOf("Bus 102", "%.1f l".format(events()[0].volume))))
        assertTrue(FuelReports.dialogs(activity).isEmpty())
    }

    @Test
    fun theTabsSortByTheirColumnAndASecondTapReversesTheOrder() {
        open(FuelReports.day(1), TRUCK, BUS_102)
        tab(R.string.auth_screen_location_refuelings_and_drains_label5) // volume
        assertEquals(events().map { it.volume }.sorted(), events().map { it.volume })
        tab(R.string.auth_screen_location_refuelings_and_drains_label5)
        assertEquals(events().map { it.volume }.sortedDescending(), events().map { it.volume })
        tab(R.string.auth_screen_location_refuelings_and_drains_label2) // start
        assertEquals(events().map { it.timeBegin }.sorted(), events().map { it.timeBegin })
        tab(R.string.auth_screen_location_refuelings_and_drains_label4) // type: refuels (1) first
        assertEquals(listOf(1, 1, 1, 2, 2), events().map { it.eventType.eventInt })
        tab(R.string.auth_screen_location_refuelings_and_drains_label1) // vehicle
        assertEquals(allOfTheDay, events().map { row(it) })
    }

    @Test
    fun anEventCountsInThePeriodWhereItStarts() {
        // 09:30 .. 12:20: the refuel starting 09:30 and the drain starting 12:20 are in, just
        open(FuelReports.range(dayStart + 9 * 3600 + 30 * 60, dayStart + 12 * 3600 + 20 * 60), TRUCK)
        assertEquals(listOf("09:30", "11:00", "12:20"), events().map { clock(it.timeBegin) })
    }

    @Test
    fun anEventStartingJustOutsideThePeriodIsNotListed() {
        // 09:31 .. 12:19: only the refuel of tank 2 at 11:00
        open(FuelReports.range(dayStart + 9 * 3600 + 31 * 60, dayStart + 12 * 3600 + 19 * 60), TRUCK)
        assertEquals(listOf("11:00"), events().map { clock(it.timeBegin) })
    }

    @Test
    fun aPeriodWithoutEventsShowsAnEmptyListAndNoError() {
        open(FuelReports.range(1_700_000_000, 1_700_086_399), TRUCK) { false }
        assertTrue(events().isEmpty())
        assertTrue(FuelReports.dialogs(activity).isEmpty())
    }

    @Test
    fun aServerErrorStatusIsShownInTheErrorDialog() {
        val end = FuelReports.day(1).end.seconds
        open(FuelReports.range(end - 40L * 24 * 3600, end), TRUCK) { FuelReports.dialogs(activity).isNotEmpty() }
        assertEquals(listOf("The period is longer than 31 days"), FuelReports.dialogs(activity))
        assertTrue(events().isEmpty())
    }

    @Test
    fun theMapButtonOfAnEventOpensTheMapAtTheVehiclesPlace() {
        open(FuelReports.day(1), TRUCK)
        val refuel = events().first()
        recycler().getChildAt(0).findViewById<View>(R.id.map).performClick()
        FuelReports.idle(activity, 15) { SignIn.find(activity, MapChargeFragment::class.java) != null }
        val map = SignIn.find(activity, MapChargeFragment::class.java)!!
        // the track of the event's time (SOAP getTracksByPeriod) is kept with the event; the map
        // opens for the event's vehicle at the track's first point (the truck at 09:30)
        val marker = refuel.track!!.marker
        assertEquals(55.83, marker.coordinate.latitude.toDouble(), 0.0001)
        assertEquals(37.5, marker.coordinate.longitude.toDouble(), 0.0001)
        assertEquals(TRUCK, map.param.fuelingEvent!!.car)
        assertEquals(55.83, map.param.coordinate!!.latitude.toDouble(), 0.0001)
        assertEquals(refuel.eventType.eventName, marker.eventName)
    }

    @Test
    fun theFuelButtonOfAnEventOpensItsFuelChart() {
        open(FuelReports.day(1), TRUCK)
        val refuel = events().first()
        recycler().getChildAt(0).findViewById<View>(R.id.fuel).performClick()
        FuelReports.idle(activity, 15) {
            SignIn.find(activity, FuelChargeFragment::class.java)?.view?.findViewById<beltenix.omnicomm.view.fuel.chart.FuelChart>(R.id.mainTankChart)?.isHaveData() == true
        }
        val fuel = SignIn.find(activity, FuelChargeFragment::class.java)!!
        val chart = fuel.requireView().findViewById<beltenix.omnicomm.view.fuel.chart.FuelChart>(R.id.mainTankChart)
        assertTrue(chart.isHaveData())
        // the event's vehicle and type, and the chart of the event's period (09:30 .. 09:40)
        val shown = StartApp.texts(fuel.requireView())
        assertTrue(shown.toString(), shown.containsAll(listOf(TRUCK.name.toString(), refuel.eventType.eventName)))
        val raw = chart.data.dataSets.filter { it.label == activity.getString(R.string.smooth_label) }
        assertEquals(listOf(0f, 300f, 600f), raw[0].values.map { it.x })
    }
}
