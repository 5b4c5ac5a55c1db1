package beltenix.omnicomm.fragment.new_map

import android.Manifest
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import beltenix.omnicomm.activity.report.ReportActivity
import beltenix.omnicomm.fragment.CarGeozoneFragment
import beltenix.omnicomm.fragment.fuel.FuelReports
import beltenix.omnicomm.fragment.map.MapReportFragment
import beltenix.omnicomm.fragment.new_map.dialog.NewMapDialogFragment
import beltenix.omnicomm.fragment.track.TrackReportFragment
import beltenix.omnicomm.system.car.Car
import beltenix.omnicomm.system.car.CarType
import beltenix.omnicomm.system.car.Id
import beltenix.omnicomm.system.car.Name
import beltenix.omnicomm.system.application.Omnicomm
import beltenix.omnicomm.system.model.CarModel
import beltenix.omnicomm.testing.SignIn
import com.google.android.material.tabs.TabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.cydelio.omnicomm.R
import ru.cydelio.omnicomm.start.StartApp

/**
 * The NEW MAP report from the app's start: NewMapFragment hosts the Location map or the Track
 * report; Track with more than 10 vehicles asks first (NewMapDialogFragment), whose OK leads a phone
 * back to the vehicle filter and a tablet back to the Location map; the map takes at most 100
 * vehicles. The stand-in has ten vehicles: selections past them add made-up ones.
 */
@RunWith(RobolectricTestRunner::class)
class NewMapFromStartTest {

    private var shown: ReportActivity? = null

    /**
     * The test's app goes away with it: its error dialogs are closed (one is shown at a time
     * app-wide) and its NEW MAP closes its map and socket.
     */
    @After
    fun leave() {
        shown?.let { FuelReports.closeDialogs(it) }
        shown?.let { a -> SignIn.find(a, NewMapFragment::class.java)?.let { it.parentFragmentManager.beginTransaction().remove(it).commitNowAllowingStateLoss() } }
    }

    /** The stand-in's vehicles 1001..1010 (stubs/server/data.json "vehicles"), then made-up ones. */
    private fun cars(count: Int) = (1001L until 1001L + count).map { Car(Id(it), Name("Vehicle $it"), CarType.FAS) }

    /** The user allowed the app's location (else the first map waits for the answer to its request). */
    private fun reportScreen(): ReportActivity = FuelReports.reportScreen(RuntimeEnvironment.getApplication()).also {
        shown = it
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
    }

    private fun openNewMap(activity: ReportActivity): NewMapFragment {
        FuelReports.openTab(activity, activity.getString(R.string.reports_tab_bar_new_map_title))
        return activity.supportFragmentManager.findFragmentById(R.id.container) as NewMapFragment
    }

    private fun hosted(map: NewMapFragment): Fragment? = map.childFragmentManager.findFragmentById(R.id.fragment_container_new_map)

    private fun tapTab(activity: ReportActivity, map: NewMapFragment, index: Int) {
        val tabs = map.requireView().findViewById<TabLayout>(R.id.tablayout)
        (tabs.getChildAt(0) as ViewGroup).getChildAt(index).performClick()
        FuelReports.idle(activity, 1)
    }

    private fun dialog(activity: ReportActivity) =
        activity.supportFragmentManager.findFragmentByTag("dialogFragment") as NewMapDialogFragment?

    @Test
    fun theTrackTabPastTenVehiclesAsksFirstAndItsOkLeavesToTheFilterWithTrackSavedForNextTime() {
        val activity = reportScreen()
        FuelReports.select(*cars(11).toTypedArray())
        var map = openNewMap(activity)
        val location = hosted(map)
        assertTrue(location is MapReportFragment)
        assertEquals(2, map.requireView().findViewById<TabLayout>(R.id.tablayout).tabCount)

        // Track with 11 vehicles: the warning; Cancel keeps the Location map as it was
        tapTab(activity, map, 1)
        val warning = dialog(activity)!!
        assertTrue(StartApp.texts(warning.requireView()).any { it.contains("at most 10 vehicles") })
        warning.requireView().findViewById<View>(R.id.cancel_dialog).performClick()
        FuelReports.idle(activity, 1)
        assertNull(dialog(activity))
        assertSame(location, hosted(map))
        assertEquals(0, map.requireView().findViewById<TabLayout>(R.id.tablayout).selectedTabPosition)

        // again, and OK: back to the vehicle filter to change the selection
        tapTab(activity, map, 1)
        dialog(activity)!!.requireView().findViewById<View>(R.id.ok_dialog).performClick()
        FuelReports.idle(activity, 2)
        assertNull(dialog(activity))
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.container) is CarGeozoneFragment)

        // with ten vehicles the NEW MAP opens on the Track report, the tab chosen last
        (Omnicomm.database.getModel(CarModel::class) as CarModel).idFilter.remove(cars(11).last())
        map = openNewMap(activity)
        assertTrue(hosted(map) is TrackReportFragment)
        assertNull(dialog(activity))
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    fun onATabletOkOfTheWarningGoesBackToTheLocationMap() {
        val activity = reportScreen()
        FuelReports.select(*cars(11).toTypedArray())
        val map = activity.supportFragmentManager.findFragmentById(R.id.container) as NewMapFragment
        FuelReports.idle(activity, 2) { hosted(map) is MapReportFragment }
        val location = hosted(map)
        tapTab(activity, map, 1)
        dialog(activity)!!.requireView().findViewById<View>(R.id.ok_dialog).performClick()
        FuelReports.idle(activity, 2)
        assertNull(dialog(activity))
        // the tablet stays on the NEW MAP, which loads its Location map again
        assertSame(map, activity.supportFragmentManager.findFragmentById(R.id.container))
        assertTrue(hosted(map) is MapReportFragment && hosted(map) !== location)
        assertEquals(0, map.requireView().findViewById<TabLayout>(R.id.tablayout).selectedTabPosition)
    }

    @Test
    fun theMapTakesAtMostOneHundredVehicles() {
        val activity = reportScreen()
        FuelReports.select(*cars(101).toTypedArray())
        val map = openNewMap(activity)
        assertNotNull(hosted(map) as? MapReportFragment)
        // once the map is ready it takes the selection, and turns this one down
        FuelReports.idle(activity, 10) { FuelReports.dialogs(activity).isNotEmpty() }
        assertEquals(listOf("${activity.getString(R.string.common_more_items_selected)} 100"), FuelReports.dialogs(activity))
    }
}
