/*
 * Builds the Dagger component that supplies GetMarkers. The constructor hands a prepared
 * GetMarkersModule to DaggerInjector, and getComponent turns a module into an
 * InjectionContainer<GetMarkers>.
 */
package beltenix.omnicomm.ioc.dagger2.injector.map

import beltenix.omnicomm.ioc.InjectionContainer
import beltenix.omnicomm.ioc.dagger2.component.map.DaggerGetMarkersComponent
import beltenix.omnicomm.ioc.dagger2.injector.DaggerInjector
import beltenix.omnicomm.ioc.dagger2.module.map.GetMarkersModule
import beltenix.omnicomm.system.report.map.system.GetMarkers

class GetMarkersInjector(
    module: GetMarkersModule
) : DaggerInjector<GetMarkers, GetMarkersModule>(module) {

    /**
     * Each call builds a fresh component from the generated DaggerGetMarkersComponent builder,
     * with the given module as its only input.
     */
    override fun getComponent(module: GetMarkersModule): InjectionContainer<GetMarkers> =
        DaggerGetMarkersComponent.builder()
            .getMarkersModule(module)
            .build()

}
