/*
 * Declares the Dagger graph that injects StatisticsSettings and exposes the list of Setting values
 * that StatisticsSettingsModule binds.
 */
package beltenix.omnicomm.ioc.dagger2.component.statistics

import dagger.Component

import beltenix.omnicomm.ioc.InjectionContainer
import beltenix.omnicomm.ioc.dagger2.module.statistics.StatisticsSettingsModule
import beltenix.omnicomm.system.report.settings.Setting
import beltenix.omnicomm.system.report.statistics.settings.StatisticsSettings

/**
 * There is no scope annotation, so Dagger rejects scoped bindings in this graph, and unscoped ones
 * are built anew on each request.
 */
@Component(modules = [StatisticsSettingsModule::class])
interface StatisticsSettingsComponent : InjectionContainer<StatisticsSettings> {
    fun provideStatisticSettings(): List<Setting>
}
