/*
 * Connects GetStatisticsModule to its Dagger component so that the DaggerInjector base can get a
 * GetStatistics container.
 */
package beltenix.omnicomm.ioc.dagger2.injector.statistics

import beltenix.omnicomm.ioc.InjectionContainer
import beltenix.omnicomm.ioc.dagger2.component.statistics.DaggerGetStatisticsComponent
import beltenix.omnicomm.ioc.dagger2.injector.DaggerInjector
import beltenix.omnicomm.ioc.dagger2.module.statistics.GetStatisticsModule
import beltenix.omnicomm.system.report.statistics.system.GetStatistics

class GetStatisticsInjector(module: GetStatisticsModule)
    : DaggerInjector<GetStatistics, GetStatisticsModule>(module) {

    /**
     * The builder must receive the module before build, because the module has constructor
     * arguments and Dagger cannot create it itself; without the module, build throws.
     */
    override fun getComponent(module: GetStatisticsModule) = DaggerGetStatisticsComponent
        .builder()
        .getStatisticsModule(module)
        .build() as InjectionContainer<GetStatistics>
}
