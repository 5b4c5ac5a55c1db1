/*
 * Dagger component built from GetFuelModule that acts as an InjectionAuthorizedContainer for
 * GetFuel.
 */
package beltenix.omnicomm.ioc.dagger2.component.fuel

import dagger.Component

import beltenix.omnicomm.ioc.InjectionAuthorizedContainer
import beltenix.omnicomm.ioc.dagger2.module.fuel.GetFuelModule
import beltenix.omnicomm.ioc.dagger2.scope.SystemScope
import beltenix.omnicomm.system.report.fuel.dao.FuelDAO
import beltenix.omnicomm.system.report.fuel.system.GetFuel

@SystemScope
@Component(modules = [GetFuelModule::class])
interface GetFuelComponent : InjectionAuthorizedContainer<GetFuel> {

    /**
     * Dagger generates this from the FuelDAO binding in GetFuelModule.
     */
    fun provideFuelDAO(): FuelDAO

}
