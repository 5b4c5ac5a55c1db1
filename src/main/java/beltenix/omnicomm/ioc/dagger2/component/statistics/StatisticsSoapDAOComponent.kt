/*
 * Dagger component that builds the graph for StatisticsSoapDAO from RetrofitSoapModule;
 * StatisticsSoapDAOInjector passes in the module and builds it with the generated builder.
 */
package beltenix.omnicomm.ioc.dagger2.component.statistics

import dagger.Component
import beltenix.omnicomm.ioc.dagger2.component.RetrofitComponent
import beltenix.omnicomm.ioc.dagger2.module.RetrofitSoapModule
import beltenix.omnicomm.ioc.dagger2.scope.SystemScope
import beltenix.omnicomm.system.report.statistics.dao.soap.StatisticsSoapDAO

@SystemScope
@Component(modules = [RetrofitSoapModule::class])
interface StatisticsSoapDAOComponent : RetrofitComponent<StatisticsSoapDAO>
