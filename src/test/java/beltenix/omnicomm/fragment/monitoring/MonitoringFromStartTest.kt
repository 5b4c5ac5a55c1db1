package beltenix.omnicomm.fragment.monitoring

import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import beltenix.omnicomm.activity.report.ReportActivity
import beltenix.omnicomm.fragment.fuel.FuelReports
import beltenix.omnicomm.fragment.monitoring.icon.ChangeCarIconsDialogFragment
import beltenix.omnicomm.system.application.Omnicomm
import beltenix.omnicomm.system.car.Car
import beltenix.omnicomm.system.model.CarModel
import beltenix.omnicomm.system.car.CarType
import beltenix.omnicomm.system.car.Id
import beltenix.omnicomm.system.car.Name
import beltenix.omnicomm.testing.SignIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.cydelio.omnicomm.R

/**
 * Monitoring from the app's start against the stand-in: one row a selected vehicle from its state,
 * the time in its status from its track, live updates over ws/location; tabs All / Parked / Moving;
 * on a tablet the list follows the selection; a long press on a vehicle's icon picks another one,
 * which is kept for that vehicle.
 * The stand-in's buses crawl below 3 km/h all day (parked by the app's rule), the truck moves in
 * its working hours, the crane has no data.
 */
@RunWith(RobolectricTestRunner::class)
class MonitoringFromStartTest {

    private val bus101 = Car(Id(1001), Name("Bus 101"), CarType.FAS)
    private val bus102 = Car(Id(1002), Name("Bus 102"), CarType.FAS)
    private val truck = Car(Id(1004), Name("Truck Volvo A123"), CarType.FTC)
    private val crane = Car(Id(1010), Name("Crane K-25"), CarType.FTC)

    private lateinit var activity: ReportActivity

    /**
     * The test's app goes away with it: its error dialogs are closed (one is shown at a time
     * app-wide), its Monitoring stops listening to selections and closes its socket.
     */
    @After
    fun leave() {
        if (this::activity.isInitialized) FuelReports.closeDialogs(activity)
        if (this::activity.isInitialized) SignIn.find(activity, MonitoringFragment::class.java)?.let {
            it.parentFragmentManager.beginTransaction().remove(it).commitNowAllowingStateLoss()
        }
    }

    private fun list() = SignIn.find(activity, MonitoringFragment::class.java)!!.requireView()
        .findViewById<RecyclerView>(R.id.monitoring_list)

    private fun rows(): Map<String, View> = list().let { l ->
        (0 until l.childCount).map { l.getChildAt(it) }
            .associateBy { it.findViewById<TextView>(R.id.monitoring_car_name).text.toString() }
    }

    private fun status(row: View) = row.findViewById<TextView>(R.id.monitoring_car_status).text.toString()
    private fun address(name: String) = rows()[name]!!.findViewById<TextView>(R.id.monitoring_car_address).text.toString()
    private fun icon(row: View) = row.findViewById<View>(R.id.monitoring_car_icon).tag

    /** Opens Monitoring and waits until every row has its time from the track. */
    private fun openMonitoring(count: Int) {
        FuelReports.openTab(activity, activity.getString(R.string.reports_tab_bar_monitoring_title))
        FuelReports.idle(activity, 20) {
            SignIn.find(activity, MonitoringFragment::class.java)?.view != null && rows().size == count &&
                rows().values.none { it.findViewById<TextView>(R.id.monitoring_car_time).text == activity.getString(R.string.load_data_monitoring) }
        }
    }

    private fun tapTab(index: Int) {
        val tabs = SignIn.find(activity, MonitoringFragment::class.java)!!.requireView().findViewById<RecyclerView>(R.id.filter_monitoring)
        tabs.getChildAt(index).findViewById<View>(R.id.contentLinearLayout).performClick()
        FuelReports.idle(activity, 1)
    }

    @Test
    @Config(qualifiers = "w360dp-h800dp")
    fun theListShowsEachVehiclesStateAndTheTabsSplitItIntoParkedAndMoving() {
        activity = FuelReports.reportScreen(RuntimeEnvironment.getApplication())
        FuelReports.select(bus101, bus102, truck, crane)
        openMonitoring(4)
        val all = rows()
        assertEquals(setOf("Bus 101", "Bus 102", "Truck Volvo A123", "Crane K-25"), all.keys)
        // parked (P); the crane, without data, is unknown (-), with no time there
        for (parked in listOf("Bus 101", "Bus 102")) assertEquals("\u0420", status(all[parked]!!))
        assertEquals("-", status(all["Crane K-25"]!!))
        assertEquals("- h  - min", all["Crane K-25"]!!.findViewById<TextView>(R.id.monitoring_car_time).text.toString())
        // the truck moves or stands by the time of day (its daily route)
        assertTrue(status(all["Truck Volvo A123"]!!).let { it.endsWith(" km/h") || it == "\u0420" })

        // live updates over ws/location reach the rows: Bus 101's time moves on from its state's
        val before = address("Bus 101")
        FuelReports.idle(activity, 10) { address("Bus 101") != before }
        assertTrue(before, address("Bus 101") != before && address("Bus 101").trim().matches(Regex("\\d\\d\\.\\d\\d\\.\\d{4} \\d\\d:\\d\\d:\\d\\d.*")))

        tapTab(2)
        val moving = rows()
        assertTrue(moving.values.all { status(it).endsWith(" km/h") })
        tapTab(1)
        val parked = rows()
        assertTrue(parked.all { (name, row) -> status(row) == if (name == "Crane K-25") "-" else "\u0420" })
        assertEquals(all.keys, moving.keys + parked.keys)
        tapTab(0)
        assertEquals(all.keys, rows().keys)
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    fun onATabletTheListFollowsTheVehiclesChosenBesideIt() {
        activity = FuelReports.reportScreen(RuntimeEnvironment.getApplication())
        FuelReports.openTab(activity, activity.getString(R.string.reports_tab_bar_monitoring_title))
        FuelReports.closeDialogs(activity) // no vehicles chosen yet
        FuelReports.select(bus101, truck)
        FuelReports.idle(activity, 10) { rows().size == 2 }
        assertEquals(setOf("Bus 101", "Truck Volvo A123"), rows().keys)
        (Omnicomm.database.getModel(CarModel::class) as CarModel).idFilter.remove(truck)
        FuelReports.idle(activity, 10) { rows().size == 1 }
        assertEquals(setOf("Bus 101"), rows().keys)
    }

    @Test
    fun anIconChosenForAVehicleIsShownAndKept() {
        activity = FuelReports.reportScreen(RuntimeEnvironment.getApplication())
        FuelReports.select(bus101, truck)
        openMonitoring(2)
        assertEquals(R.drawable.ic_car169, icon(rows()["Bus 101"]!!))

        rows()["Bus 101"]!!.findViewById<View>(R.id.monitoring_car_icon_background).performLongClick()
        FuelReports.idle(activity, 1)
        val dialog = SignIn.find(activity, ChangeCarIconsDialogFragment::class.java)!!
        val icons = dialog.requireView().findViewById<RecyclerView>(R.id.iconsRecyclerView)
        icons.scrollToPosition(9)
        FuelReports.idle(activity, 1)
        (0 until icons.childCount).map { icons.getChildAt(it) }
            .first { it.findViewById<View>(R.id.iconImageView).tag == R.drawable.ic_bus }
            .findViewById<View>(R.id.iconBackgroundFrameLayout).performClick()
        dialog.requireView().findViewById<View>(R.id.closeImageView).performClick()
        FuelReports.idle(activity, 1)
        assertEquals(R.drawable.ic_bus, icon(rows()["Bus 101"]!!))

        // back to the vehicle filter, and Monitoring again: the choice is kept for that vehicle only
        activity.onBackPressed()
        FuelReports.idle(activity, 1)
        openMonitoring(2)
        assertEquals(R.drawable.ic_bus, icon(rows()["Bus 101"]!!))
        assertEquals(R.drawable.ic_car169, icon(rows()["Truck Volvo A123"]!!))
    }

    /** Turning the device recreates the open icon sheet without its vehicle: it closes. */
    @Test
    fun anIconSheetRecreatedWithTheScreenCloses() {
        val screen = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        ChangeCarIconsDialogFragment.newInstance(null) {}.show(screen.get().supportFragmentManager, "icons")
        shadowOf(Looper.getMainLooper()).idle()
        screen.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(screen.get().supportFragmentManager.findFragmentByTag("icons"))
    }
}
