package beltenix.omnicomm.fragment.proxy.event

import beltenix.omnicomm.fragment.fuel.FuelReports
import beltenix.omnicomm.fragment.fuel.FuelReports.BUS_102
import beltenix.omnicomm.fragment.fuel.FuelReports.TRUCK
import beltenix.omnicomm.fragment.map.MapReportFragment
import beltenix.omnicomm.fragment.proxy.event.track.ReportEventTrackFragment
import beltenix.omnicomm.system.application.Omnicomm
import beltenix.omnicomm.system.model.CarModel
import beltenix.omnicomm.testing.SignIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.cydelio.omnicomm.R

/**
 * The events report on a tablet (ReportEventLandscapePresenter, smallest width 800dp) from the
 * app's start: the list pane beside the location map for several vehicles, or the track of the one
 * vehicle chosen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
class EventsTabletFromStartTest {

    private var screen: EventsScreen? = null

    @After
    fun closeDialogs() {
        screen?.let { FuelReports.closeDialogs(it.activity) }
    }

    @Test
    fun theListPaneShowsTheEventsBesideTheMapOrTheTrackOfOneVehicle() {
        val s = EventsScreen(FuelReports.day(1), TRUCK, BUS_102).also { screen = it }
        val activity = s.activity
        assertEquals(18, s.events().size)
        assertEquals(R.id.start, s.list.id)
        assertEquals(R.id.end, SignIn.find(activity, MapReportFragment::class.java)!!.id)
        assertNull(SignIn.find(activity, ReportEventTrackFragment::class.java))

        // one vehicle left: the right pane turns to its track
        (Omnicomm.database.getModel(CarModel::class) as CarModel).idFilter.remove(BUS_102)
        FuelReports.idle(activity, 20) { s.events().size == 12 && SignIn.find(activity, ReportEventTrackFragment::class.java) != null }
        assertEquals(12, s.events().size)
        assertEquals(R.id.end, SignIn.find(activity, ReportEventTrackFragment::class.java)!!.id)
        assertNull(SignIn.find(activity, MapReportFragment::class.java))
    }
}
