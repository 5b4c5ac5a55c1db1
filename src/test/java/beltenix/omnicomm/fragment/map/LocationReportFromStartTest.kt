package beltenix.omnicomm.fragment.map

import android.view.View
import beltenix.omnicomm.activity.settings.SettingActivity
import beltenix.omnicomm.fragment.fuel.FuelReports
import beltenix.omnicomm.fragment.fuel.FuelReports.BUS_101
import beltenix.omnicomm.fragment.fuel.FuelReports.BUS_102
import beltenix.omnicomm.fragment.fuel.FuelReports.TRUCK
import beltenix.omnicomm.fragment.map.google.ReportMapGoogle
import beltenix.omnicomm.fragment.map.open.ReportMapOpenStreet
import beltenix.omnicomm.fragment.map.yandex.ReportMapYandex
import beltenix.omnicomm.system.application.OmnicommApplication
import beltenix.omnicomm.system.report.map.EngineStatus
import beltenix.omnicomm.system.report.map.Marker
import beltenix.omnicomm.system.report.map.Speed
import beltenix.omnicomm.view.report.settings.StateSettingView
import beltenix.omnicomm.view.map.marker.detail.MarkerDetailView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.yandex.mapkit.map.MapObjectCollection
import com.yandex.mapkit.map.PlacemarkMapObject
import com.yandex.mapkit.map.PolygonMapObject
import kotlin.math.abs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.osmdroid.bonuspack.clustering.RadiusMarkerClusterer
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Polygon
import org.robolectric.RobolectricTestRunner
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import trackingstub.VehicleCalls
import ru.cydelio.omnicomm.R
import ru.cydelio.omnicomm.start.StartApp

/**
 * The Location report (MapReportFragment, the New map tab's first page) from the app's start with
 * each map engine of the saved map type, against the stand-in's vehicle states
 * (ls/api/v1/vehicles/{id}/state) and geozones. Bus 101, Bus 102 and the truck have data.
 */
@RunWith(RobolectricTestRunner::class)
class LocationReportFromStartTest {

    private val cars = setOf(1004L, 1001L, 1002L)
    private var activity: beltenix.omnicomm.activity.report.ReportActivity? = null

    @After
    fun closeDialogs() {
        activity?.let { FuelReports.closeDialogs(it) }
    }

    /** Degrees between two positions (a live location may move a vehicle a few metres meanwhile). */
    private fun near(a: LatLng, b: LatLng) = abs(a.latitude - b.latitude) + abs(a.longitude - b.longitude)

    private fun airport() = OmnicommApplication.allGeozone.first { it.id == 2006 }.points.map { LatLng(it.latitude, it.longitude) }

    @Test
    fun googleIsTheDefaultEngineWithMarkersClustersTheCheckedGeozoneAndTheDetailOfATappedMarker() {
        val activity = LocationReports.open(TRUCK, BUS_101, BUS_102, onScreen = LocationReports::checkAirport).also { activity = it }
        assertTrue(LocationReports.waitForMarkers(activity, cars))
        val report = LocationReports.fragment(activity)!!
        assertTrue(report.strongRefReportMap is ReportMapGoogle)
        val map = LocationReports.googleMap(activity)!!
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, map.mapType)
        assertTrue(map.isMyLocationEnabled)
        assertEquals(listOf(airport()), map.polygons.map { it.points })

        val title = 1 // the geozone's name is a marker too
        FuelReports.idle(activity, 5) { map.markers.size > title }
        // zoomed out, the three vehicles are one cluster marker; zoomed in, one marker each
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(map.cameraPosition.target, 3f))
        assertTrue(FuelReports.idle(activity, 5) { map.markers.size == title + 1 })
        val truck = report.listMarker.first { it.id.toLong() == 1004L }
        val at = LatLng(truck.coordinate.latitude.toDouble(), truck.coordinate.longitude.toDouble())
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(at, 15f))
        assertTrue(FuelReports.idle(activity, 5) { map.markers.size == title + 3 })

        // a tap on the truck's marker shows its name and address (the stand-in's, from its position,
        // or the geozone's name while the truck is inside one)
        map.onMarkerClickListener!!.onMarkerClick(map.markers.minByOrNull { near(it.position, at) }!!)
        val detail = report.requireView().findViewById<MarkerDetailView>(R.id.markerDetailView)
        FuelReports.idle(activity, 5) { StartApp.texts(detail).contains("Truck Volvo A123") }
        val texts = StartApp.texts(detail)
        assertTrue(texts.toString(), texts.contains("Truck Volvo A123"))
        assertTrue(texts.toString(), texts.contains(truck.address.toString()) && truck.address.toString().isNotBlank())
    }

    @Test
    fun openStreetMapDrawsTheVehiclesInItsClustererAndTheGeozone() {
        val activity = LocationReports.open(TRUCK, BUS_101, BUS_102, onScreen = LocationReports::checkAirport, mapSetting = 4L).also { activity = it }
        assertTrue(LocationReports.waitForMarkers(activity, cars))
        val report = LocationReports.fragment(activity)!!
        assertTrue(report.strongRefReportMap is ReportMapOpenStreet)
        val mapView = LocationReports.find(report.requireView(), MapView::class.java)!!
        FuelReports.idle(activity, 5) { mapView.overlays.filterIsInstance<RadiusMarkerClusterer>().any { it.items.size == 3 } }
        val items = mapView.overlays.filterIsInstance<RadiusMarkerClusterer>().flatMap { it.items }
            .map { LatLng(it.position.latitude, it.position.longitude) }
        assertEquals(3, items.size)
        report.listMarker.forEach { m ->
            val at = LatLng(m.coordinate.latitude.toDouble(), m.coordinate.longitude.toDouble())
            assertTrue(items.any { near(it, at) < 1e-3 })
        }
        assertEquals(1, mapView.overlays.filterIsInstance<Polygon>().size)
    }

    @Test
    fun yandexDrawsAPlacemarkOrClusterForTheVehiclesAndTheGeozone() {
        val activity = LocationReports.open(TRUCK, BUS_101, BUS_102, onScreen = LocationReports::checkAirport, mapSetting = 6L).also { activity = it }
        assertTrue(LocationReports.waitForMarkers(activity, cars))
        val report = LocationReports.fragment(activity)!!
        assertTrue(report.strongRefReportMap is ReportMapYandex)
        val mapView = LocationReports.find(report.requireView(), com.yandex.mapkit.mapview.MapView::class.java)!!
        val objects = mapView.map.mapObjects
        FuelReports.idle(activity, 5) { objects.objects.filterIsInstance<MapObjectCollection>().any { it.objects.isNotEmpty() } }
        FuelReports.idle(activity, 3)
        // one collection of the vehicles, after every camera move too: a placemark per vehicle or cluster
        val clusters = objects.objects.filterIsInstance<MapObjectCollection>()
        assertEquals(1, clusters.size)
        assertTrue(clusters[0].objects.filterIsInstance<PlacemarkMapObject>().size in 1..3)
        assertEquals(1, objects.objects.filterIsInstance<PolygonMapObject>().size)
    }

    @Test
    fun theMapSettingsHideTheVehiclesOfAnUncheckedState() {
        val activity = LocationReports.open(TRUCK, BUS_101, BUS_102).also { activity = it }
        assertTrue(LocationReports.waitForMarkers(activity, cars))
        val report = LocationReports.fragment(activity)!!
        // the legend's states: moving (2 km/h or more) or parked, with ignition on or off
        fun state(m: Marker) = (if (m.speed!! >= Speed(2.0)) 0 else 2) + (if (m.engineStatus == EngineStatus.Started) 0 else 1)
        val hidden = state(report.listMarker.first { it.id.toLong() == 1004L })
        val shown = report.listMarker.filter { state(it) != hidden }.map { it.id.toLong() }

        // the report's settings icon opens the map settings, where the truck's state is unchecked
        activity.findViewById<View>(R.id.search_view).findViewById<View>(R.id.icon).performClick()
        val settings = StartApp.follow(activity, 5) { it is SettingActivity }
        val name = settings.getString(listOf(R.string.locations_legend_type1, R.string.locations_legend_type2,
            R.string.locations_legend_type3, R.string.locations_legend_type4)[hidden])
        assertTrue(FuelReports.idle(settings, 5) { FuelReports.text(settings.window.decorView, name) != null })
        var row: View = FuelReports.text(settings.window.decorView, name)!!
        while (row !is StateSettingView) row = row.parent as View
        row.performClick()
        FuelReports.idle(settings, 1)

        // back on the report (it pauses and resumes), the map is drawn again with the saved settings
        val before = LocationReports.googleMap(activity)
        ReflectionHelpers.callInstanceMethod<Any>(activity, "performPause")
        ReflectionHelpers.callInstanceMethod<Any>(activity, "performResume",
            ClassParameter.from(Boolean::class.javaPrimitiveType, false), ClassParameter.from(String::class.java, "back"))
        assertTrue(FuelReports.idle(activity, 10) { LocationReports.googleMap(activity).let { it != null && it !== before } })
        val map = LocationReports.googleMap(activity)!!
        FuelReports.idle(activity, 3)
        // zoomed in, one marker a vehicle shown: none for the truck
        val truck = report.listMarker.first { it.id.toLong() == 1004L }
        val at = LatLng(truck.coordinate.latitude.toDouble(), truck.coordinate.longitude.toDouble())
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(at, 15f))
        FuelReports.idle(activity, 2)
        assertEquals(shown.size, map.markers.size)
        assertTrue(map.markers.none { near(it.position, at) < 1e-3 })
    }

    /** Opens the report without the location permission and answers the system dialog with [answer]. */
    private fun answerPermission(answer: Int): GoogleMap {
        val activity = LocationReports.open(TRUCK, BUS_101, granted = false).also { activity = it }
        val report = LocationReports.fragment(activity)!!
        FuelReports.idle(activity, 5) { OmnicommApplication.isFirstRequestGoogle }
        assertTrue(OmnicommApplication.isPermissionDeniedGoogle)
        assertEquals(null, LocationReports.googleMap(activity))
        report.onRequestPermissionsResult(MapReportFragment.PERMISSIONS, arrayOf(android.Manifest.permission.ACCESS_FINE_LOCATION), intArrayOf(answer))
        assertTrue(LocationReports.waitForMarkers(activity, setOf(1004L, 1001L)))
        return LocationReports.googleMap(activity)!!
    }

    @Test
    fun aDeniedLocationPermissionStillShowsTheMapWithoutTheOwnPosition() {
        assertFalse(answerPermission(android.content.pm.PackageManager.PERMISSION_DENIED).isMyLocationEnabled)
    }

    @Test
    fun aLocationPermissionGrantedAtTheDialogShowsTheOwnPosition() {
        assertTrue(answerPermission(android.content.pm.PackageManager.PERMISSION_GRANTED).isMyLocationEnabled)
    }

    @Test
    fun aLiveLocationMovesAMarkerOnlyWhenItIsNewerThanTheMarkersData() {
        val activity = LocationReports.open(TRUCK, BUS_101).also { activity = it }
        assertTrue(LocationReports.waitForMarkers(activity, setOf(1004L, 1001L)))
        val report = LocationReports.fragment(activity)!!
        // read while the socket's thread swaps the truck's marker (removed, then added anew): wait for it
        fun truck(): Marker = report.listMarker.firstOrNull { it.id.toLong() == 1004L } ?: run { Thread.sleep(5); truck() }
        fun frames() = VehicleCalls.getLatestSocketFrames().map { it[1].asJsonObject["data"].asJsonObject }
            .filter { it["vehicleID"].asLong == 1004L }
        val state = truck().lastDataDate!!
        // first the truck's last recorded sample (on the 5-minute grid): not newer than its state
        assertTrue(FuelReports.idle(activity, 10) { frames().isNotEmpty() })
        val recorded = frames()[0]["eventDate"].asLong
        FuelReports.idle(activity, 1)
        if (recorded < state) assertNotEquals(recorded, truck().lastDataDate)
        // then its position at its latest data: newer, so the marker moves there
        assertTrue(FuelReports.idle(activity, 15) { truck().lastDataDate!! > state })
        val moved = truck()
        val live = frames().last { it["eventDate"].asLong == moved.lastDataDate }
        assertEquals(live["latitude"].asDouble, moved.coordinate.latitude.toDouble(), 1e-9)
        assertEquals(live["longitude"].asDouble, moved.coordinate.longitude.toDouble(), 1e-9)
    }
}
