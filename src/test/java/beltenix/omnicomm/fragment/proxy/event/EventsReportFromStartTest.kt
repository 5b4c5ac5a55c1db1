package beltenix.omnicomm.fragment.proxy.event

import android.Manifest
import android.view.View
import beltenix.omnicomm.fragment.fuel.FuelReports
import beltenix.omnicomm.fragment.fuel.FuelReports.TRUCK
import beltenix.omnicomm.fragment.proxy.event.map.SingleEventMapFragment
import beltenix.omnicomm.testing.SignIn
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import org.junit.After
import org.junit.Assert.assertEquals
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
 * The events report on a phone (ReportFragment of type Event, ReportEventPortraitPresenter) from
 * the app's start against the stand-in: SOAP getEvents for the list, getTracksByPeriod for the
 * place of a tapped event.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PlaceGeocoder::class])
class EventsReportFromStartTest {

    private lateinit var screen: EventsScreen

    @After
    fun closeDialogs() {
        if (this::screen.isInitialized) FuelReports.closeDialogs(screen.activity)
    }

    // the truck's day: ignition, refuels of tanks 1 and 2, a drain, the sensor failure of tank 1
    private val truckDay = listOf("06:00 5", "09:30 1", "09:40 2", "11:00 1", "11:10 2", "12:00 6",
        "12:20 3", "12:30 4", "13:00 5", "15:00 26", "15:20 27", "18:30 6")

    @Test
    fun theDaysEventsAreListedAndATapShowsTheEventAtItsPlaceOnTheMap() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        screen = EventsScreen(FuelReports.day(1), TRUCK)
        assertEquals(truckDay, screen.events().map { screen.row(it) })
        val refuel = screen.events()[1]
        val shown = StartApp.texts(screen.rowView(refuel))
        assertTrue(shown.toString(), shown.containsAll(listOf("Truck Volvo A123", "Refuelling start")))

        // the event's swipe menu selects it: its place is looked up on its track (±2 s)
        screen.rowView(refuel).findViewById<View>(R.id.smMenuViewRight).performClick()
        val activity = screen.activity
        FuelReports.idle(activity, 15) { SignIn.find(activity, SupportMapFragment::class.java)?.view != null }
        val single = SignIn.find(activity, SingleEventMapFragment::class.java)!!
        val texts = StartApp.texts(single.requireView())
        assertTrue(texts.toString(), texts.containsAll(listOf("Refuelling start", "Truck Volvo A123", PlaceGeocoder.line(55.83, 37.5))))
        assertTrue(texts.toString(), texts.any { it.endsWith(" 09:30:00") })
        // the map (the saved map type's default, Google) shows the event's marker at the truck's place at 09:30
        var map: GoogleMap? = null
        SignIn.find(activity, SupportMapFragment::class.java)!!.getMapAsync { map = it }
        FuelReports.idle(activity, 2) { map != null }
        val marker = map!!.markers.single().position
        assertEquals(55.83, marker.latitude, 1e-4)
        assertEquals(37.5, marker.longitude, 1e-4)
    }
}
