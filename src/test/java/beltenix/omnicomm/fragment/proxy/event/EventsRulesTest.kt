package beltenix.omnicomm.fragment.proxy.event

import android.Manifest
import android.content.pm.PackageManager
import android.view.View
import beltenix.omnicomm.fragment.fuel.FuelReports
import beltenix.omnicomm.fragment.map.MapReportFragment
import beltenix.omnicomm.fragment.map.google.MapWrapper
import beltenix.omnicomm.fragment.proxy.event.map.MapOpenStreetMapFragment
import beltenix.omnicomm.fragment.proxy.event.map.MapYandexMapFragment
import beltenix.omnicomm.fragment.proxy.event.map.SingleEventMapFragment
import beltenix.omnicomm.system.application.Omnicomm
import beltenix.omnicomm.system.application.OmnicommApplication
import beltenix.omnicomm.system.car.Name
import beltenix.omnicomm.system.model.SettingsModel
import com.yandex.mapkit.map.PlacemarkMapObject
import beltenix.omnicomm.fragment.fuel.FuelReports.BUS_102
import beltenix.omnicomm.fragment.fuel.FuelReports.TRUCK
import beltenix.omnicomm.system.exception.handler.ExceptionHandler
import beltenix.omnicomm.system.geocoder.OmnicommGeocoder
import beltenix.omnicomm.system.report.events.dao.soap.response.EventsObjectEvent
import beltenix.omnicomm.system.report.events.system.FindEventsOnTrack
import beltenix.omnicomm.system.report.events.system.FindEventsOnTrackParam
import beltenix.omnicomm.system.report.map.Marker
import beltenix.omnicomm.testing.SignIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.cydelio.omnicomm.R

/**
 * The rules of the events report: the list tabs, an empty period, an event's place on its track,
 * the event map of the saved map type.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PlaceGeocoder::class])
class EventsRulesTest {

    private var screen: EventsScreen? = null

    @After
    fun closeDialogs() {
        screen?.let { FuelReports.closeDialogs(it.activity) }
    }

    private val names = mapOf(TRUCK.id.toLong() to "Truck Volvo A123", BUS_102.id.toLong() to "Bus 102")

    @Test
    fun eachTabSortsByItsColumnThenTheOthersAndASecondTapReversesIt() {
        val s = EventsScreen(FuelReports.day(1), TRUCK, BUS_102).also { screen = it }
        val all = s.events()
        assertEquals(18, all.size) // the truck's 12 and the bus's 6 events of the day, of both vehicles only
        val byName = compareBy<EventsObjectEvent> { names[it.vehicleId] }
        // the first tab: by vehicle, then time
        assertEquals(all.sortedWith(byName.thenBy { it.timeStamp }), all)
        assertEquals("Bus 102", names[all.first().vehicleId])
        s.tab(R.string.events_tab_vehicles)
        assertEquals(all.sortedWith(byName.reversed().thenBy { it.timeStamp }), s.events())
        s.tab(R.string.events_tab_date)
        assertEquals(all.sortedWith(compareBy<EventsObjectEvent> { it.timeStamp }.then(byName)), s.events())
        s.tab(R.string.events_tab_type)
        assertEquals(all.sortedWith(compareBy<EventsObjectEvent> { it.type }.then(byName).thenBy { it.timeStamp }), s.events())
        s.tab(R.string.events_tab_type)
        assertEquals(listOf(27, 26, 6), s.events().take(3).map { it.type })
    }

    @Test
    fun aPeriodWithoutEventsShowsAnEmptyListWithAnErrorAndNoVehiclesAreSaidSo() {
        val s = EventsScreen(FuelReports.range(1_700_000_000, 1_700_086_399), TRUCK) { FuelReports.dialogs(it.activity).isNotEmpty() }
            .also { screen = it }
        assertTrue(s.events().isEmpty())
        assertEquals(listOf(s.activity.getString(R.string.common_error_title)), FuelReports.dialogs(s.activity))
        // no vehicle chosen: NonZeroFilter, which the presenters ask first, hands the message on
        val said = ArrayList<String?>()
        val filter = NonZeroFilter(object : ExceptionHandler { override fun handle(exception: Exception) { said.add(exception.message) } }, s.activity.resources)
        assertTrue(filter.filter(listOf(TRUCK)) && said.isEmpty())
        assertFalse(filter.filter(emptyList<Any>()))
        assertEquals(listOf(s.activity.getString(R.string.common_no_select_vehicles)), said)
    }

    @Test
    fun anEventIsPlacedAtItsTracksPointWithinTwoSecondsAndTheGeocodersAddress() {
        SignIn.user("operator", "operator123")
        val app = RuntimeEnvironment.getApplication()
        val at0930 = FuelReports.day(1).start.seconds + 9 * 3600 + 30 * 60
        val errors = ArrayList<Exception>()
        fun find(timeStamp: Long): Marker? {
            var found: Marker? = null
            val handler = object : ExceptionHandler { override fun handle(exception: Exception) { errors.add(exception) } }
            FindEventsOnTrack(handler).call(FindEventsOnTrackParam(TRUCK, EventsObjectEvent(timeStamp, 1), OmnicommGeocoder(app)) { found = it })
            return found
        }
        val marker = find(at0930 + 2)!!
        assertEquals(55.83, marker.coordinate.latitude.toDouble(), 1e-4)
        assertEquals(37.5, marker.coordinate.longitude.toDouble(), 1e-4)
        assertEquals(PlaceGeocoder.line(55.83, 37.5), marker.address.toString())
        assertTrue(errors.isEmpty())
        // 3 s off: the track has no point in the window, which the server answers "Data not found"
        assertNull(find(at0930 + 3))
        assertEquals(1, errors.size)
    }

    @Test
    fun theSavedMapTypeShowsTheEventOnThatMap() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val s = EventsScreen(FuelReports.day(1), TRUCK).also { screen = it }
        val refuel = s.events()[1]
        val settings = Omnicomm.database.getModel(SettingsModel::class) as SettingsModel
        fun open(mapId: Long) {
            val saved = settings.getSettingsByName<MapWrapper>(Name("MapWrapper"))
            saved.settings.forEach { it.isEnabled = it.id.toLong() == mapId }
            settings.saveSettings(Name("MapWrapper"), saved)
            s.rowView(refuel).findViewById<View>(R.id.smMenuViewRight).performClick()
            FuelReports.idle(s.activity, 15) { SignIn.find(s.activity, SingleEventMapFragment::class.java)?.isResumed == true }
            FuelReports.idle(s.activity, 2)
        }
        open(6) // Yandex
        val yandex = SignIn.find(s.activity, MapYandexMapFragment::class.java)!!
        val placemark = yandex.mapView!!.map.mapObjects.objects.filterIsInstance<PlacemarkMapObject>().single().geometry
        assertEquals(55.83, placemark.latitude, 1e-4)
        assertEquals(37.5, placemark.longitude, 1e-4)
        s.activity.supportFragmentManager.popBackStackImmediate()
        open(4) // OpenStreetMap
        val osm = SignIn.find(s.activity, MapOpenStreetMapFragment::class.java)!!
        val marker = osm.mapView.overlays.filterIsInstance<org.osmdroid.views.overlay.Marker>().single().position
        assertEquals(55.83, marker.latitude, 1e-4)
        assertEquals(37.5, marker.longitude, 1e-4)
    }

    @Test
    fun theLocationGrantedAtTheFirstAskTurnsOnTheOwnPositionButton() {
        OmnicommApplication.isFirstRequestEvents = false
        val s = EventsScreen(FuelReports.day(1), TRUCK).also { screen = it }
        val settings = Omnicomm.database.getModel(SettingsModel::class) as SettingsModel
        val saved = settings.getSettingsByName<MapWrapper>(Name("MapWrapper"))
        saved.settings.forEach { it.isEnabled = it.id.toLong() == 4L } // OpenStreetMap
        settings.saveSettings(Name("MapWrapper"), saved)
        s.rowView(s.events()[1]).findViewById<View>(R.id.smMenuViewRight).performClick()
        FuelReports.idle(s.activity, 15) { SignIn.find(s.activity, SingleEventMapFragment::class.java)?.isResumed == true }
        FuelReports.idle(s.activity, 2)
        // the location is asked for; the user grants it
        val fine = Manifest.permission.ACCESS_FINE_LOCATION
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(fine)
        SignIn.find(s.activity, SingleEventMapFragment::class.java)!!
            .onRequestPermissionsResult(MapReportFragment.PERMISSIONS, arrayOf(fine), intArrayOf(PackageManager.PERMISSION_GRANTED))
        FuelReports.idle(s.activity, 2)
        assertTrue(SignIn.find(s.activity, MapOpenStreetMapFragment::class.java)!!.selfLocationButton!!.hasOnClickListeners())
    }
}
