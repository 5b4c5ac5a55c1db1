/*
 * Dagger component that builds a GetStatistics container from GetStatisticsModule;
 * GetStatisticsInjector creates it through the generated DaggerGetStatisticsComponent builder.
 */
package beltenix.omnicomm.ioc.dagger2.component.statistics

import dagger.Component
import beltenix.omnicomm.ioc.InjectionAuthorizedContainer
import beltenix.omnicomm.ioc.dagger2.module.statistics.GetStatisticsModule
import beltenix.omnicomm.ioc.dagger2.scope.SystemScope
import beltenix.omnicomm.system.report.statistics.dao.StatisticsDAO
import beltenix.omnicomm.system.report.statistics.system.GetStatistics

@SystemScope
@Component(modules = [GetStatisticsModule::class])
interface GetStatisticsComponent : InjectionAuthorizedContainer<GetStatistics> {
    /**
     * Exposes the module's StatisticsDAO binding; the provider has no scope, so each call makes a
     * new DAO.
     */
    fun provideStatisticsDAO(): StatisticsDAO
}
