/*
 * Builds the statistics report settings. The constructor runs the injector with a module made from
 * the given resources, and get wraps the injected setting list.
 */
package beltenix.omnicomm.system.report.statistics.settings

import android.content.res.Resources
import javax.inject.Inject
import beltenix.omnicomm.domain.models.statistics.StatisticsByPeriod
import beltenix.omnicomm.ioc.dagger2.injector.statistics.StatisticsSettingsInjector
import beltenix.omnicomm.ioc.dagger2.module.statistics.StatisticsSettingsModule
import beltenix.omnicomm.system.report.settings.Setting
import beltenix.omnicomm.system.report.settings.Settings

class StatisticsSettings(resources: Resources) {

    @Inject internal lateinit var settings : List<Setting>

    init {
        // This must run in init so the lateinit list is set before get can be called; otherwise
        // reading settings would throw.
        StatisticsSettingsInjector(StatisticsSettingsModule(resources)).inject(this)
    }

    fun get(): Settings<StatisticsByPeriod> {
        return Settings(settings)
    }

}
