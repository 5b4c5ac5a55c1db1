/*
 * Turns a report Name into a new fragment instance for it and logs an analytics event on every
 * request. The Name is first resolved to a string resource id. That string is sent under the key
 * "name", with the Name's resName as the event name. The same id then chooses the fragment, and
 * any id that matches no branch falls back to a blank StubFragment.
 */
package beltenix.omnicomm.activity.report

import android.content.Context
import android.os.Bundle

import androidx.fragment.app.Fragment

import java.util.Locale

import beltenix.omnicomm.fragment.fuel.FuelReportFragment
import beltenix.omnicomm.fragment.map.MapReportFragment
import beltenix.omnicomm.fragment.monitoring.MonitoringFragment
import beltenix.omnicomm.fragment.new_map.NewMapFragment
import beltenix.omnicomm.fragment.proxy.ReportFragment
import beltenix.omnicomm.fragment.proxy.ReportPresenterCreator
import beltenix.omnicomm.fragment.statistics.fragments.StatisticsReportFactory
import beltenix.omnicomm.fragment.stub.StubFragment
import beltenix.omnicomm.fragment.track.TrackReportFragment
import beltenix.omnicomm.pattern.factory.Factory
import beltenix.omnicomm.system.application.Omnicomm
import beltenix.omnicomm.system.car.Name

import ru.cydelio.omnicomm.R

class NameToFragmentFactory(
    private val context: Context,
    private val isTablet: Boolean
) : Factory<Name, Fragment> {

    /**
     * Logging happens before the fragment is chosen, so unknown names and stub results are logged
     * too.
     */
    override fun get(request: Name): Fragment {
        val identifier = request.getIdentifier(context)

        val analyticsValue = context.getString(identifier, Locale.US)
        val analyticsBundle = Bundle().apply { putString("name", analyticsValue) }

        Omnicomm.firebaseAnalytics.logEvent(request.resName, analyticsBundle)

        // Only the track, fuel, refill and statistics branches receive isTablet. The map branch
        // passes the fixed string "Location" instead.
        return when (identifier) {
            // The play-services id gets a stub built with the request, unlike the fallback stub,
            // which is built without it.
            R.string.play_services_not_available -> StubFragment.newInstance(request)
            R.string.reports_tab_bar_map_title -> MapReportFragment.newInstance("Location")
            R.string.reports_tab_bar_track_title -> TrackReportFragment.newInstance(isTablet)
            R.string.reports_tab_bar_fuel_title -> FuelReportFragment.newInstance(isTablet)
            R.string.reports_tab_bar_refill_title -> ReportFragment.newInstance(ReportPresenterCreator.Type.Fueling, isTablet)
            R.string.reports_tab_bar_statistic_title -> StatisticsReportFactory().get(isTablet)
            R.string.reports_tab_bar_notifications_title -> ReportFragment.newInstance(ReportPresenterCreator.Type.Notification)
            R.string.reports_tab_bar_actions_title -> ReportFragment.newInstance(ReportPresenterCreator.Type.Event)
            R.string.reports_tab_bar_new_map_title -> NewMapFragment.newInstance()
            R.string.reports_tab_bar_monitoring_title -> MonitoringFragment.newInstance()
            else -> StubFragment.newInstance()
        }
    }
}
