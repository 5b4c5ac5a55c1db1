/*
 * Supplies GetSmoothedFuel through a Dagger component built from GetFuelModule, the same module
 * type that GetFuelInjector takes.
 */
package beltenix.omnicomm.ioc.dagger2.injector.fuel

import beltenix.omnicomm.ioc.InjectionContainer
import beltenix.omnicomm.ioc.dagger2.component.fuel.DaggerGetSmoothedFuelComponent
import beltenix.omnicomm.ioc.dagger2.injector.DaggerInjector
import beltenix.omnicomm.ioc.dagger2.module.fuel.GetFuelModule
import beltenix.omnicomm.system.report.fuel.system.GetSmoothedFuel

/**
 * Because both fuel injectors accept a GetFuelModule, a caller can configure the raw and the
 * smoothed fuel paths with the same kind of module.
 */
class GetSmoothedFuelInjector(module: GetFuelModule) : DaggerInjector<GetSmoothedFuel, GetFuelModule>(module) {

    override fun getComponent(module: GetFuelModule): InjectionContainer<GetSmoothedFuel> {
        return DaggerGetSmoothedFuelComponent.builder()
                .getFuelModule(module)
                .build()
    }
}
