/*
 * Dagger component built from GetFuelingModule that acts as an InjectionAuthorizedContainer for
 * GetFueling.
 */
package beltenix.omnicomm.ioc.dagger2.component.fueling

import dagger.Component

import beltenix.omnicomm.ioc.InjectionAuthorizedContainer
import beltenix.omnicomm.ioc.dagger2.module.fueling.GetFuelingModule
import beltenix.omnicomm.ioc.dagger2.scope.SystemScope
import beltenix.omnicomm.system.report.fueling.dao.FuelingDAO
import beltenix.omnicomm.system.report.fueling.system.GetFueling

@SystemScope
@Component(modules = [GetFuelingModule::class])
interface GetFuelingComponent : InjectionAuthorizedContainer<GetFueling> {

    /**
     * Dagger generates this from GetFuelingModule, which must bind FuelingDAO or the build fails
     * at compile time.
     */
    fun provideFuelingDAO(): FuelingDAO

}
