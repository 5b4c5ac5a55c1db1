/*
 * Ties TrackSettings to Dagger: the module goes to DaggerInjector, and getComponent builds the
 * generated TrackSettingsComponent from a module.
 */
package beltenix.omnicomm.ioc.dagger2.injector.track

import beltenix.omnicomm.ioc.InjectionContainer
import beltenix.omnicomm.ioc.dagger2.component.track.DaggerTrackSettingsComponent
import beltenix.omnicomm.ioc.dagger2.injector.DaggerInjector
import beltenix.omnicomm.ioc.dagger2.module.track.TrackSettingsModule
import beltenix.omnicomm.system.report.track.settings.TrackSettings

class TrackSettingsInjector(module: TrackSettingsModule) : DaggerInjector<TrackSettings, TrackSettingsModule>(module) {

    /**
     * Dagger's builder takes the module through a setter named after it, and build() returns a new
     * container on each call.
     */
    override fun getComponent(module: TrackSettingsModule): InjectionContainer<TrackSettings> {
        return DaggerTrackSettingsComponent.builder().trackSettingsModule(module).build()
    }

}
