/*
 * Lets DaggerInjector obtain GetTracks by forwarding the module and, in getComponent, building the
 * generated Dagger component around a module.
 */
package beltenix.omnicomm.ioc.dagger2.injector.track

import beltenix.omnicomm.ioc.InjectionContainer
import beltenix.omnicomm.ioc.dagger2.component.track.DaggerGetTracksComponent
import beltenix.omnicomm.ioc.dagger2.injector.DaggerInjector
import beltenix.omnicomm.ioc.dagger2.module.track.GetTracksModule
import beltenix.omnicomm.system.report.track.system.GetTracks

class GetTracksInjector(module: GetTracksModule) : DaggerInjector<GetTracks, GetTracksModule>(module) {

    /**
     * The returned component also serves as the InjectionContainer for GetTracks.
     */
    override fun getComponent(module: GetTracksModule): InjectionContainer<GetTracks> {
        return DaggerGetTracksComponent.builder().getTracksModule(module).build()
    }

}
