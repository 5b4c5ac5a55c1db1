/*
 * Builds the generated Dagger component that provides GetFuel from a caller-supplied GetFuelModule
 * passed through DaggerInjector.
 */
package beltenix.omnicomm.ioc.dagger2.injector.fuel

import beltenix.omnicomm.ioc.InjectionContainer
import beltenix.omnicomm.ioc.dagger2.component.fuel.DaggerGetFuelComponent
import beltenix.omnicomm.ioc.dagger2.injector.DaggerInjector
import beltenix.omnicomm.ioc.dagger2.module.fuel.GetFuelModule
import beltenix.omnicomm.system.report.fuel.system.GetFuel

class GetFuelInjector(module: GetFuelModule) : DaggerInjector<GetFuel, GetFuelModule>(module) {

    /**
     * Each call makes a fresh component from the module given, typed only as
     * InjectionContainer<GetFuel>.
     */
    override fun getComponent(module: GetFuelModule): InjectionContainer<GetFuel> {
        return DaggerGetFuelComponent.builder()
                .getFuelModule(module)
                .build()
    }
}
