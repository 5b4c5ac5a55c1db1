/*
 * Injects a GetRootCarGroup from a module the caller supplies, which DaggerInjector keeps and
 * reuses for each component.
 */
package beltenix.omnicomm.ioc.dagger2.injector.car

import beltenix.omnicomm.ioc.InjectionContainer
import beltenix.omnicomm.ioc.dagger2.component.car.DaggerGetRootCarGroupComponent
import beltenix.omnicomm.ioc.dagger2.injector.DaggerInjector
import beltenix.omnicomm.ioc.dagger2.module.car.GetRootCarGroupModule
import beltenix.omnicomm.system.car.system.GetRootCarGroup

/**
 * The caller builds the GetRootCarGroupModule, unlike the Retrofit injectors, which construct
 * their own module.
 */
class GetRootCarGroupInjector(
        module: GetRootCarGroupModule
): DaggerInjector<GetRootCarGroup, GetRootCarGroupModule>(module) {

    /**
     * Builds a new DaggerGetRootCarGroupComponent on each inject call, always from the same module
     * instance.
     */
    override fun getComponent(module: GetRootCarGroupModule): InjectionContainer<GetRootCarGroup> {
        return DaggerGetRootCarGroupComponent.builder().getRootCarGroupModule(module).build()
    }

}
