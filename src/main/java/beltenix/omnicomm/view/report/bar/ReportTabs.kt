/*
 * Builds the ordered list of report tabs for the report bar from three inputs: the build's version
 * name, the report keys the user is allowed, and whether the device is a tablet. getReportTabs
 * resets the shared tabs list and adds one or two base tabs. It then calls addTabs for each
 * allowed key in a fixed order and appends the notification tab on tablets. addTabs writes into
 * that same companion list and, for one key, sets an application-wide flag instead of adding a
 * tab. The list lives in the companion object, so each call discards the previous contents and
 * tabs stays empty until getReportTabs first runs.
 */
package beltenix.omnicomm.view.report.bar

import android.content.Context

import beltenix.omnicomm.activity.application.ApplicationActivity
import beltenix.omnicomm.domain.usecases.prefs.LoadAllowedReportsUseCase
import beltenix.omnicomm.fragment.map.settings.Icon
import beltenix.omnicomm.system.application.OmnicommApplication
import beltenix.omnicomm.system.car.Name
import beltenix.omnicomm.system.report.reportbar.ReportTab

import ru.cydelio.omnicomm.BuildConfig
import ru.cydelio.omnicomm.R

abstract class ReportTabs private constructor() {
    companion object {

        /**
         * Shared by getReportTabs and addTabs; getReportTabs assigns a new list on each call, so a
         * reference kept from an earlier call still holds the old tabs.
         */
        var tabs: MutableList<ReportTab> = mutableListOf()

        fun getReportTabs(
            context: Context,
            loadAllowedReportsUseCase: LoadAllowedReportsUseCase
        ): Collection<ReportTab> {
            // A version name containing any of the three markers gets only the map tab; every
            // other build also gets the monitoring tab.
            if (BuildConfig.VERSION_NAME.contains("tvertz") || BuildConfig.VERSION_NAME.contains(
                    "izicon"
                ) || BuildConfig.VERSION_NAME.contains("full_tracker")
            ) {
                tabs = mutableListOf(
                    ReportTab(Name(context.getString(R.string.reports_tab_bar_new_map_title),
                            "reports_tab_bar_new_map_title"),
                        Icon(R.drawable.ic_new_map))
                )
            } else
                tabs = mutableListOf(
                    ReportTab(
                        Name(
                            context.getString(R.string.reports_tab_bar_new_map_title),
                            "reports_tab_bar_new_map_title"
                        ),
                        Icon(R.drawable.ic_new_map)
                    ),
                    ReportTab(
                        Name(
                            context.getString(R.string.reports_tab_bar_monitoring_title),
                            "reports_tab_bar_monitoring_title"
                        ),
                        Icon(R.drawable.ic_report_monitoring)
                    )
                )

            val reports = loadAllowedReportsUseCase.execute()

            // Tab order follows this list, not the order of the allowed reports, and each key is
            // checked once, so a key repeated among the allowed reports still adds at most one
            // tab.
            listOf(
                "ase.reports.fueleventsreport",
                "ase.reports.fuellevels",
                "ase.reports.location",
                "ase.reports.map2",
                "ase.reports.groupstat",
                "ase.reports.events"
            ).forEach { reportKey ->
                if (reports.contains(reportKey)) {
                    addTabs(reportKey, context)
                }
            }

            // Example: an unmarked build with fuellevels and events allowed, on a tablet, returns
            // map, monitoring, fuel, events, notifications, five tabs in all.
            if (ApplicationActivity.isTablet(context.resources)) {
                tabs.add(getNotificationTab(context))
            }

            return tabs
        }

        /**
         * Appends to the shared tabs list, so it relies on getReportTabs having reset that list
         * first; a key with no branch here changes nothing.
         */
        private fun addTabs(permission: String, context: Context) {
            // The track flag is only ever set to true here; a later call whose allowed reports
            // lack map2 does not clear it.
            when (permission) {
                "ase.reports.fueleventsreport" -> tabs.add(ReportTab(Name(context.getString(R.string.reports_tab_bar_refill_title),
                                                                                "reports_tab_bar_refill_title"),
                                                                        Icon(R.drawable.ic_report_gas_station)))
                "ase.reports.fuellevels" -> tabs.add(ReportTab(Name(context.getString(R.string.reports_tab_bar_fuel_title),
                                                                                "reports_tab_bar_fuel_title"),
                                                                        Icon(R.drawable.ic_report_fuel)))
                // The track report adds no tab, it only enables tracks
                "ase.reports.map2" -> OmnicommApplication.isTrackAllowed = true
                "ase.reports.events" -> tabs.add(ReportTab(Name(context.getString(R.string.reports_tab_bar_actions_title),
                                                                                "reports_tab_bar_actions_title"),
                                                                        Icon(R.drawable.ic_report_events)))
                "ase.reports.groupstat" -> tabs.add(ReportTab(Name(context.getString(R.string.reports_tab_bar_statistic_title),
                                                                                "reports_tab_bar_statistic_title"),
                                                                        Icon(R.drawable.ic_report_stats)))
            }

        }

        /**
         * A new tab object is built on every call, and getReportTabs appends it last, after all
         * report tabs.
         */
        private fun getNotificationTab(context: Context) = ReportTab(Name(context.getString(R.string.reports_tab_bar_notifications_title),"reports_tab_bar_notifications_title"),
                                                                                Icon(R.drawable.ic_report_notifications))
    }
}
