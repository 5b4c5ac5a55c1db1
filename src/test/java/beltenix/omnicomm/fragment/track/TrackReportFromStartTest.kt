package beltenix.omnicomm.fragment.track

import android.text.format.DateFormat
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import beltenix.omnicomm.fragment.dialog.DialogGroupCar
import beltenix.omnicomm.fragment.dialog.DialogGroupEvent
import beltenix.omnicomm.fragment.fuel.FuelReports
import beltenix.omnicomm.fragment.fuel.FuelReports.BUS_101
import beltenix.omnicomm.fragment.fuel.FuelReports.TRUCK
import beltenix.omnicomm.fragment.fuel.FuelReportFragment
import beltenix.omnicomm.system.car.Car
import beltenix.omnicomm.system.car.CarType
import beltenix.omnicomm.system.car.Id
import beltenix.omnicomm.system.car.Name
import beltenix.omnicomm.system.report.map.Marker
import beltenix.omnicomm.system.report.track.settings.TrackSettings
import beltenix.omnicomm.testing.SignIn
import beltenix.omnicomm.view.map.marker.detail.MarkerDetailView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.yandex.mapkit.map.PlacemarkMapObject
import com.yandex.mapkit.map.PolylineMapObject
import java.util.Date
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.cydelio.omnicomm.R
import ru.cydelio.omnicomm.start.StartApp

/**
 * The track report (TrackReportFragment in the new map's track tab) from the app's start, against
 * the stand-in's tracks (reports/track, computed from the "fuel" section's daily routes in UTC) and
 * its reverse geocoder (addresses from the geozones). Yesterday: the truck leaves 55.752,37.6175 at
 * 06:00 -> 55.83,37.5 (refuel 09:30) -> 55.91,37.35 (parked 12:00-13:00, drain 12:20) and back; bus
 * 101 leaves 55.7,37.6 at 07:00 -> 55.76,37.68 (refuel 14:00) and back.
 */
@RunWith(RobolectricTestRunner::class)
class TrackReportFromStartTest {

    private lateinit var activity: android.app.Activity
    private lateinit var fragment: TrackReportFragment

    @After
    fun closeDialogs() {
        if (this::activity.isInitialized) FuelReports.closeDialogs(activity)
    }

    /** Opens yesterday's report of [cars] on the Google map; returns the map once both tracks show. */
    private fun open(vararg cars: Car = arrayOf(TRUCK, BUS_101), settings: () -> Unit = {}, lines: Int = 2): GoogleMap {
        TrackReports.open(FuelReports.day(1), *cars, settings = settings) { lines(it).size >= lines }.let { activity = it.first; fragment = it.second }
        TrackReports.idle(activity, 2)
        return TrackReports.googleMap(fragment)!!
    }

    private fun lines(fragment: TrackReportFragment) = TrackReports.googleMap(fragment)?.polylines.orEmpty().map { it.points }.toSet()

    /** Distinct positions of the markers drawn with [icon] (redraws may draw a marker more than once). */
    private fun GoogleMap.at(icon: Int) = markers.filter { it.icon?.resourceId == icon }.map { it.position }.toSet()

    private fun GoogleMap.tap(marker: com.google.android.gms.maps.model.Marker) {
        onMarkerClickListener.onMarkerClick(marker)
        TrackReports.idle(activity, 3)
    }

    private fun details() = fragment.requireView().findViewById<MarkerDetailView>(R.id.markerDetailView).let { view ->
        listOf(R.id.name, R.id.address).map { view.findViewById<TextView>(it).text.toString() }
    }

    @Test
    fun yesterdaysTracksShowALinePerVehicleWithArrowsEventsAndCarsAndATappedCarItsAddress() {
        val map = open()
        // one line per vehicle in its own colour, from its first point of the day
        val lines = map.polylines.distinctBy { it.points }
        assertEquals(2, lines.size)
        assertEquals(2, lines.map { it.color }.toSet().size)
        assertEquals(setOf(LatLng(55.752, 37.6175), LatLng(55.7, 37.6)), lines.map { it.points.first() }.toSet())
        // the cars where the day ends; the refuels (charge icon); the parkings' ends (parking icon); the
        // truck's drain and the end of its parking at the same place: one group marker
        val cars = map.markers.filter { it.zIndex == 1f && it.tag is Marker }
        assertEquals(setOf(LatLng(55.752, 37.6175), LatLng(55.7, 37.6)), cars.map { it.position }.toSet())
        assertEquals(setOf(LatLng(55.83, 37.5), LatLng(55.76, 37.68)), map.at(R.drawable.track_charge_icon))
        assertEquals(setOf(LatLng(55.752, 37.6175), LatLng(55.7, 37.6)), map.at(R.drawable.track_parking_icon))
        assertEquals(setOf(LatLng(55.91, 37.35)), map.at(R.drawable.group_events_ex1))
        // arrows along the tracks, thinned to fewer than the points of the longer line
        val arrows = map.at(R.drawable.arrow)
        assertTrue(arrows.toString(), arrows.size in 3 until lines.maxOf { it.points.size })

        // a tap on the truck: its card with the address from the geocoder and the time of its last point
        map.tap(cars.first { (it.tag as Marker).name.toString() == TRUCK.name.toString() })
        assertEquals(listOf("Truck Volvo A123", "City Centre"), details())
        val last = DateFormat.format("dd.MM.yyyy HH:mm:ss", Date(FuelReports.day(1).start.getMillis() + (24 * 3600 - 300) * 1000L)).toString()
        assertTrue(StartApp.texts(fragment.requireView()).contains(last))
        // a tap on the bus's refuel
        map.tap(map.markers.first { it.position == LatLng(55.76, 37.68) && it.icon?.resourceId == R.drawable.track_charge_icon })
        assertEquals(listOf("Bus 101", "55.76000, 37.68000, 2.8 km from Stop 35"), details())
        assertEquals(LatLng(55.76, 37.68), map.cameraPosition.target)
    }

    @Test
    fun zoomingInDrawsMorePointsAndZoomingOutGroupsCarsAndEventsWhichATapLists() {
        val map = open()
        val far = map.polylines.maxOf { it.points.size }
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(map.cameraPosition.target, 14f))
        TrackReports.idle(activity, 3)
        assertTrue(map.polylines.maxOf { it.points.size } > 2 * far)

        map.moveCamera(CameraUpdateFactory.newLatLngZoom(map.cameraPosition.target, 6f))
        TrackReports.idle(activity, 3)
        assertTrue(map.polylines.all { it.points.size < far })
        // both cars are one group marker; its list names them, and a choice moves to that car
        map.tap(map.markers.first { it.title == "car group" })
        val cars = SignIn.find(activity, DialogGroupCar::class.java)!!.requireView()
        assertTrue(StartApp.texts(cars).containsAll(listOf("Truck Volvo A123", "Bus 101")))
        val truck = (0..1).map { cars.findViewById<RecyclerView>(R.id.list_group_cars).findViewHolderForAdapterPosition(it)!!.itemView }
            .first { StartApp.texts(it).contains("Truck Volvo A123") }
        truck.performClick()
        TrackReports.idle(activity, 3)
        assertEquals(LatLng(55.752, 37.6175), map.cameraPosition.target)
        assertEquals(listOf("Truck Volvo A123", "City Centre"), details())

        map.moveCamera(CameraUpdateFactory.newLatLngZoom(map.cameraPosition.target, 6f))
        TrackReports.idle(activity, 3)
        map.tap(map.markers.first { it.title == "event group" })
        // the events near each other are one group marker; a choice from its list moves to that event
        val events = SignIn.find(activity, DialogGroupEvent::class.java)!!.requireView()
        val first = events.findViewById<RecyclerView>(R.id.list_group_events).findViewHolderForAdapterPosition(0)!!.itemView
        val name = StartApp.texts(first).single()
        first.performClick()
        TrackReports.idle(activity, 3)
        assertEquals(21f, map.cameraPosition.zoom)
        assertEquals(name, details()[0])
    }

    @Test
    fun aCarGroupTappedAgainStillListsItsCars() {
        val map = open()
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(map.cameraPosition.target, 6f))
        TrackReports.idle(activity, 3)
        // every marker tap first empties the list shown last; the group must still hold its cars
        repeat(2) {
            map.tap(map.markers.first { it.title == "car group" })
            val cars = SignIn.find(activity, DialogGroupCar::class.java)!!.requireView()
            assertTrue(StartApp.texts(cars).toString(), StartApp.texts(cars).containsAll(listOf("Truck Volvo A123", "Bus 101")))
            cars.findViewById<View>(R.id.cancel_dialog_group_cars).performClick()
            TrackReports.idle(activity, 1)
        }
    }

    @Test
    fun aDisabledEventKindInTheTrackSettingsIsNotDrawn() {
        // the first track setting (tracking_legend_type1, the pour icon: drains) switched off
        val map = open(settings = {
            TrackReports.save("TrackReportFragment", TrackSettings(RuntimeEnvironment.getApplication().resources).get()
                .also { it.settings.first().isEnabled = false })
        })
        assertEquals(2, map.at(R.drawable.track_charge_icon).size)
        assertTrue(map.at(R.drawable.track_pour_icon).isEmpty())
        // without the drain the truck's parking there stands alone
        assertTrue(map.at(R.drawable.track_parking_icon).contains(LatLng(55.91, 37.35)))
    }

    @Test
    fun aVehicleWithoutDataInThePeriodIsReportedAndTheOthersAreDrawn() {
        val scania = Car(Id(1006), Name("Truck Scania C789"), CarType.FTC) // never sent data
        val map = open(TRUCK, scania, lines = 1)
        assertEquals(listOf(activity.getString(R.string.server_error_data_not_found_for_car)), FuelReports.dialogs(activity))
        assertEquals(setOf(LatLng(55.752, 37.6175)), map.polylines.map { it.points.first() }.toSet())
    }

    @Test
    fun theOpenStreetMapAndItsTrackWrapperDrawTheTracksOnceTheUserTouchesTheFittedMap() {
        TrackReports.open(FuelReports.day(1), TRUCK, BUS_101, settings = { TrackReports.mapType(4) }) {
            ((TrackReports.reportMap(it) as? ReportTrackOpenStreetMap)?.mapWrapper?.mapView?.overlays?.size ?: 0) >= 4
        }.let { activity = it.first; fragment = it.second }
        TrackReports.idle(activity, 2)
        val view = (TrackReports.reportMap(fragment) as ReportTrackOpenStreetMap).mapWrapper!!.mapView
        // the first drawing is thinned for the zoom before the fit; a touch redraws for the zoom shown (MapTouchListener)
        val now = android.os.SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, it, view.width / 2f, view.height / 2f, 0))
        }
        TrackReports.idle(activity, 3)
        val lines = view.overlays.filterIsInstance<org.osmdroid.views.overlay.Polyline>().filter { it.actualPoints.size > 1 }
        assertEquals(view.overlays.toString(), setOf(55.752 to 37.6175, 55.7 to 37.6), lines.map { it.actualPoints.first().let { p -> p.latitude to p.longitude } }.toSet())
        val marked = view.overlays.filterIsInstance<org.osmdroid.views.overlay.Marker>().map { it.position.latitude to it.position.longitude }.toSet()
        assertTrue(marked.toString(), marked.containsAll(listOf(55.83 to 37.5, 55.91 to 37.35, 55.76 to 37.68)))
    }

    @Test
    fun theYandexMapAndItsTrackWrapperDrawTheTracksEventsAndCars() {
        TrackReports.open(FuelReports.day(1), TRUCK, BUS_101, settings = { TrackReports.mapType(6) }) {
            ((TrackReports.reportMap(it) as? ReportTrackYandexMap)?.mapWrapper?.map?.map?.mapObjects?.objects
                ?.count { o -> o is PolylineMapObject && o.geometry.points.size > 1 } ?: 0) >= 2
        }.let { activity = it.first; fragment = it.second }
        TrackReports.idle(activity, 2)
        val objects = (TrackReports.reportMap(fragment) as ReportTrackYandexMap).mapWrapper!!.map!!.map.mapObjects.objects
        val lines = objects.filterIsInstance<PolylineMapObject>().filter { it.geometry.points.size > 1 }
        assertEquals(setOf(55.752 to 37.6175, 55.7 to 37.6), lines.map { it.geometry.points.first().let { p -> p.latitude to p.longitude } }.toSet())
        // events, event groups and cars; arrows carry their rotation tag
        val marked = objects.filterIsInstance<PlacemarkMapObject>().filter { it.userData !is CoordinateRotationTag }.map { it.geometry.latitude to it.geometry.longitude }.toSet()
        assertTrue(marked.toString(), marked.containsAll(listOf(55.83 to 37.5, 55.91 to 37.35, 55.76 to 37.68, 55.752 to 37.6175, 55.7 to 37.6)))
        assertTrue(objects.any { it.userData is CoordinateRotationTag })
        // a tapped car shows its card (the Yandex tap looks an address up only for an empty one, not a missing one)
        val truck = objects.filterIsInstance<PlacemarkMapObject>()
            .first { o -> o.geometry.latitude == 55.752 && o.tapListeners.any { it is YandexTrackWrapperCarTapListener } }
        truck.tapListeners.first().onMapObjectTap(truck, truck.geometry)
        TrackReports.idle(activity, 2)
        assertEquals("Truck Volvo A123", details()[0])
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    fun onATabletTheSplitPaneShowsAnotherReportBesideTheTrack() {
        val map = open()
        val split = fragment.requireView().findViewById<View>(R.id.split)
        split.findViewById<View>(R.id.check).performClick()
        TrackReports.idle(activity, 1)
        var option: View? = FuelReports.text(split, activity.getString(R.string.reports_tab_bar_fuel_title))
        while (option != null && !option.hasOnClickListeners()) option = option.parent as? View
        option!!.performClick()
        TrackReports.idle(activity, 3)
        assertEquals(fragment, SignIn.find(activity, FuelReportFragment::class.java)!!.parentFragment)
        assertEquals(View.VISIBLE, fragment.requireView().findViewById<View>(R.id.track_container).visibility)
        assertEquals(2, map.polylines.distinctBy { it.points }.size)
    }
}
