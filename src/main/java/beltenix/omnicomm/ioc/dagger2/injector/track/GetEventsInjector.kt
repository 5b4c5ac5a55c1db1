/*
 * Lets DaggerInjector obtain GetEvents: the constructor forwards the module, and getComponent
 * builds the generated component from one.
 */
package beltenix.omnicomm.ioc.dagger2.injector.track

import beltenix.omnicomm.ioc.InjectionContainer
import beltenix.omnicomm.ioc.dagger2.component.track.DaggerGetEventsComponent
import beltenix.omnicomm.ioc.dagger2.injector.DaggerInjector
import beltenix.omnicomm.ioc.dagger2.module.track.GetEventsModule
import beltenix.omnicomm.system.report.track.system.GetEvents

class GetEventsInjector(module: GetEventsModule) : DaggerInjector<GetEvents, GetEventsModule>(module) {

    /**
     * A new component is built on each call, using only the module argument.
     */
    override fun getComponent(module: GetEventsModule): InjectionContainer<GetEvents> {
        return DaggerGetEventsComponent.builder().getEventsModule(module).build()
    }

}
