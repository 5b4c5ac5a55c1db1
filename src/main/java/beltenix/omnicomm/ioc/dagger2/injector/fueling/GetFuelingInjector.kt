/*
 * Wraps a GetFuelingModule and builds the generated Dagger component that provides GetFueling,
 * returned as InjectionContainer<GetFueling>.
 */
package beltenix.omnicomm.ioc.dagger2.injector.fueling

import beltenix.omnicomm.ioc.InjectionContainer
import beltenix.omnicomm.ioc.dagger2.component.fueling.DaggerGetFuelingComponent
import beltenix.omnicomm.ioc.dagger2.injector.DaggerInjector
import beltenix.omnicomm.ioc.dagger2.module.fueling.GetFuelingModule
import beltenix.omnicomm.system.report.fueling.system.GetFueling

class GetFuelingInjector(module: GetFuelingModule) : DaggerInjector<GetFueling, GetFuelingModule>(module) {

    /**
     * The module must reach the builder before build(), since Dagger fails at build() when a
     * required module lacking a no-argument constructor is missing.
     */
    override fun getComponent(module: GetFuelingModule): InjectionContainer<GetFueling> {
        return DaggerGetFuelingComponent.builder()
                .getFuelingModule(module)
                .build()
    }
}
