package beltenix.omnicomm.fragment.track

import android.Manifest
import android.app.Activity
import beltenix.omnicomm.activity.report.ReportActivity
import beltenix.omnicomm.data.prefs.PreferencesClient
import beltenix.omnicomm.fragment.fuel.FuelReports
import beltenix.omnicomm.system.application.Omnicomm
import beltenix.omnicomm.system.car.Car
import beltenix.omnicomm.system.car.Id
import beltenix.omnicomm.system.car.Name
import beltenix.omnicomm.system.model.OmnicommMapSettings
import beltenix.omnicomm.system.model.SettingsModel
import beltenix.omnicomm.system.report.settings.Settings
import beltenix.omnicomm.system.time.TimeRange
import beltenix.omnicomm.testing.SignIn
import com.google.android.gms.maps.GoogleMap
import java.util.TimeZone
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.cydelio.omnicomm.R

/**
 * Test helper for the track report: the user's saved choice of the new map's track tab, then the
 * app from its start to the report screen, the vehicles and the period picked as the fuel reports'
 * helper does, the new map tab tapped, and the report's map read back.
 */
object TrackReports {

    /**
     * Opens the track report for [cars] in [period], with [settings] stored before the start (as
     * the settings screens leave them); returns it once [drawn] holds (or 30 s pass).
     */
    fun open(period: TimeRange, vararg cars: Car, settings: () -> Unit = {}, drawn: (TrackReportFragment) -> Boolean): Pair<ReportActivity, TrackReportFragment> {
        // the stand-in's daily profiles are in UTC
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        val activity = SignIn.reportActivity(seconds = 30, before = {
            PreferencesClient(RuntimeEnvironment.getApplication()).setReportIndex(1)
            // as a user who allowed the map to show the own location before
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            settings()
        })
        FuelReports.closeDialogs(activity)
        FuelReports.period(period)
        FuelReports.select(*cars)
        FuelReports.openTab(activity, activity.getString(R.string.reports_tab_bar_new_map_title))
        val fragment = SignIn.find(activity, TrackReportFragment::class.java)!!
        FuelReports.idle(activity, 30) { drawn(fragment) }
        return activity to fragment
    }

    fun reportMap(fragment: TrackReportFragment): ReportTrackMap =
        TrackReportFragment::class.java.getDeclaredField("reportTrackMap").apply { isAccessible = true }.get(fragment) as ReportTrackMap

    fun googleMap(fragment: TrackReportFragment): GoogleMap? = (reportMap(fragment) as? ReportTrackGoogleMap)?.map?.map

    fun idle(activity: Activity, seconds: Long, until: () -> Boolean = { false }) = FuelReports.idle(activity, seconds, until)

    /** Stores [settings] under [name], as the settings screens do (SaveSettings). */
    fun <T> save(name: String, settings: Settings<T>) =
        (Omnicomm.database.getModel(SettingsModel::class) as SettingsModel).saveSettings(Name(name), settings)

    /** The map type chosen on the map settings screen: id 4 OpenStreetMap, 6 Yandex. */
    fun mapType(id: Long) = save("MapWrapper", OmnicommMapSettings(RuntimeEnvironment.getApplication().resources).get()
        .also { s -> s.settings.forEach { it.isEnabled = it.id == Id(id) } })
}
