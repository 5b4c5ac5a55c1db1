/*
 * Turns a caller-built FindEventsOnTrackModule into a Dagger component that provides
 * FindEventsOnTrack, and hands the same module to the DaggerInjector superclass constructor.
 */
package beltenix.omnicomm.ioc.dagger2.injector.event

import beltenix.omnicomm.ioc.InjectionContainer
import beltenix.omnicomm.ioc.dagger2.component.events.DaggerFindEventsOnTrackComponent
import beltenix.omnicomm.ioc.dagger2.injector.DaggerInjector
import beltenix.omnicomm.ioc.dagger2.module.event.FindEventsOnTrackModule
import beltenix.omnicomm.system.report.events.system.FindEventsOnTrack

class FindEventsOnTrackInjector(module: FindEventsOnTrackModule) : DaggerInjector<FindEventsOnTrack, FindEventsOnTrackModule>(module) {

    /**
     * The module is set on the generated builder before build(), because a Dagger builder fails at
     * build() if a required module that has no no-argument constructor was never supplied.
     */
    override fun getComponent(module: FindEventsOnTrackModule): InjectionContainer<FindEventsOnTrack> {
        return DaggerFindEventsOnTrackComponent.builder()
                .findEventsOnTrackModule(module)
                .build()
    }
}
