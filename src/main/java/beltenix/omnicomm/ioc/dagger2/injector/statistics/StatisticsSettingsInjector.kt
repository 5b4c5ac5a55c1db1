/*
 * Provides StatisticsSettings through Dagger by passing its module to DaggerInjector and, in
 * getComponent, building the generated StatisticsSettingsComponent from a module.
 */
package beltenix.omnicomm.ioc.dagger2.injector.statistics

import beltenix.omnicomm.ioc.InjectionContainer
import beltenix.omnicomm.ioc.dagger2.component.statistics.DaggerStatisticsSettingsComponent
import beltenix.omnicomm.ioc.dagger2.injector.DaggerInjector
import beltenix.omnicomm.ioc.dagger2.module.statistics.StatisticsSettingsModule
import beltenix.omnicomm.system.report.statistics.settings.StatisticsSettings

class StatisticsSettingsInjector(module: StatisticsSettingsModule) : DaggerInjector<StatisticsSettings, StatisticsSettingsModule>(module) {
    /**
     * The module passed in is the only input, and the component returned must implement
     * InjectionContainer<StatisticsSettings>.
     */
    override fun getComponent(module: StatisticsSettingsModule): InjectionContainer<StatisticsSettings> {
        return DaggerStatisticsSettingsComponent.builder().statisticsSettingsModule(module).build()
    }
}
