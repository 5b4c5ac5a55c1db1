/*
 * Declares the unscoped Dagger graph that injects TrackSettings and exposes the Setting list that
 * TrackSettingsModule binds.
 */
package beltenix.omnicomm.ioc.dagger2.component.track

import dagger.Component

import beltenix.omnicomm.ioc.InjectionContainer
import beltenix.omnicomm.ioc.dagger2.module.track.TrackSettingsModule
import beltenix.omnicomm.system.report.settings.Setting
import beltenix.omnicomm.system.report.track.settings.TrackSettings

/**
 * Because the component has no scope, no binding reached from TrackSettingsModule may carry a
 * scope annotation.
 */
@Component(modules = [TrackSettingsModule::class])
interface TrackSettingsComponent : InjectionContainer<TrackSettings> {
    fun provideTrackSettings(): List<Setting>
}
