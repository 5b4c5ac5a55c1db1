package beltenix.omnicomm.fragment.map

import android.Manifest
import android.view.View
import android.view.ViewGroup
import beltenix.omnicomm.activity.report.ReportActivity
import beltenix.omnicomm.fragment.car.CarFilterFromStartTest
import beltenix.omnicomm.fragment.geozone.GeozoneFilterFragment
import beltenix.omnicomm.system.application.OmnicommApplication
import beltenix.omnicomm.fragment.fuel.FuelReports
import beltenix.omnicomm.system.application.Omnicomm
import beltenix.omnicomm.system.car.Car
import beltenix.omnicomm.system.car.Name
import beltenix.omnicomm.system.model.OmnicommMapSettings
import beltenix.omnicomm.system.model.SettingsModel
import beltenix.omnicomm.testing.SignIn
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.cydelio.omnicomm.R

/**
 * Test helper for the Location report (MapReportFragment, the first page of the New map tab): signs
 * in, saves the map engine of the map settings (id 0 Google normal, 4 OpenStreetMap, 6 Yandex),
 * grants or leaves the location permission, selects vehicles and opens the tab as a user taps it.
 */
object LocationReports {

    /**
     * Opens the Location report with [cars] selected; [mapSetting] is the map type's setting id,
     * [before] runs before the launch, [onScreen] on the report screen before the tab is tapped.
     */
    fun open(vararg cars: Car, mapSetting: Long = 0L, granted: Boolean = true, before: () -> Unit = {},
             onScreen: (ReportActivity) -> Unit = {}): ReportActivity {
        val activity = SignIn.reportActivity(seconds = 30, before = {
            // OpenStreetMap and Yandex ask for storage too; a fresh process has asked for nothing yet
            val asked = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            val permissions = shadowOf(RuntimeEnvironment.getApplication())
            if (granted) permissions.grantPermissions(*asked) else permissions.denyPermissions(*asked)
            OmnicommApplication.isFirstRequestGoogle = false
            OmnicommApplication.isPermissionDeniedGoogle = false
            val settings = OmnicommMapSettings(RuntimeEnvironment.getApplication().resources).get()
            settings.settings.forEach { it.isEnabled = it.id.toLong() == mapSetting }
            (Omnicomm.database.getModel(SettingsModel::class) as SettingsModel).saveSettings(Name("MapWrapper"), settings)
            before()
        })
        onScreen(activity)
        FuelReports.select(*cars)
        FuelReports.openTab(activity, activity.getString(R.string.reports_tab_bar_new_map_title))
        return activity
    }

    fun fragment(activity: ReportActivity): MapReportFragment? = SignIn.find(activity, MapReportFragment::class.java)

    /** Waits until the report holds a marker for each of [ids] (from vehicles/{id}/state). */
    fun waitForMarkers(activity: ReportActivity, ids: Set<Long>) = FuelReports.idle(activity, 20) {
        fragment(activity)?.listMarker?.map { it.id.toLong() }?.toSet() == ids
    }

    /** The Google map the report drew on, once its SupportMapFragment has one. */
    fun googleMap(activity: ReportActivity): GoogleMap? {
        val support = fragment(activity)?.childFragmentManager?.fragments?.filterIsInstance<SupportMapFragment>()?.firstOrNull()
            ?: return null
        var map: GoogleMap? = null
        support.getMapAsync { map = it }
        FuelReports.idle(activity, 1) { map != null }
        return map
    }

    /** Checks the Airport geozone (id 2006) on the geozone filter, as a user taps it. */
    fun checkAirport(activity: ReportActivity) {
        FuelReports.idle(activity, 20) {
            OmnicommApplication.allGeozone.size == 58 && SignIn.find(activity, GeozoneFilterFragment::class.java)?.geozoneGroup != null
        }
        CarFilterFromStartTest.text(SignIn.find(activity, GeozoneFilterFragment::class.java)!!.requireView(), "Airport")!!.performClick()
        FuelReports.idle(activity, 5) { OmnicommApplication.allCheckGeozone.isNotEmpty() }
    }

    /** The first view of [type] under [root]. */
    fun <T : View> find(root: View, type: Class<T>): T? = when {
        type.isInstance(root) -> type.cast(root)
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { find(root.getChildAt(it), type) }
        else -> null
    }
}
