/*
 * Wraps a GetEventsModule and builds the generated Dagger component that provides GetEvents,
 * exposing it only through InjectionContainer.
 */
package beltenix.omnicomm.ioc.dagger2.injector.event

import beltenix.omnicomm.ioc.InjectionContainer
import beltenix.omnicomm.ioc.dagger2.component.events.DaggerGetEventsComponent
import beltenix.omnicomm.ioc.dagger2.injector.DaggerInjector
import beltenix.omnicomm.ioc.dagger2.module.event.GetEventsModule
import beltenix.omnicomm.system.report.events.system.GetEvents

class GetEventsInjector(module: GetEventsModule) : DaggerInjector<GetEvents, GetEventsModule>(module) {

    /**
     * Each call creates a new component instance from the given module, and the result is typed
     * only as InjectionContainer<GetEvents>.
     */
    override fun getComponent(module: GetEventsModule): InjectionContainer<GetEvents> {
        return DaggerGetEventsComponent.builder()
                .getEventsModule(module)
                .build()
    }
}
