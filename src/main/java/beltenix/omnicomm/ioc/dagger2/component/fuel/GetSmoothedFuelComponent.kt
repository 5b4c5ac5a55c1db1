/*
 * Dagger component for GetSmoothedFuel that reuses GetFuelModule, so it gets FuelDAO from the same
 * binding as GetFuelComponent. Each component instance still keeps its own SystemScope objects.
 */
package beltenix.omnicomm.ioc.dagger2.component.fuel

import dagger.Component

import beltenix.omnicomm.ioc.InjectionAuthorizedContainer
import beltenix.omnicomm.ioc.dagger2.module.fuel.GetFuelModule
import beltenix.omnicomm.ioc.dagger2.scope.SystemScope
import beltenix.omnicomm.system.report.fuel.dao.FuelDAO
import beltenix.omnicomm.system.report.fuel.system.GetSmoothedFuel

@SystemScope
@Component(modules = [GetFuelModule::class])
interface GetSmoothedFuelComponent : InjectionAuthorizedContainer<GetSmoothedFuel> {

    fun provideFuelDAO(): FuelDAO

}
