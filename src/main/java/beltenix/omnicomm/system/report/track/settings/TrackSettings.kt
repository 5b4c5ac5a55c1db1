/*
 * Builds a track Settings from a list of Setting objects that TrackSettingsModule injects from the
 * given Android resources.
 */
package beltenix.omnicomm.system.report.track.settings

import android.content.res.Resources

import javax.inject.Inject

import beltenix.omnicomm.ioc.dagger2.injector.track.TrackSettingsInjector
import beltenix.omnicomm.ioc.dagger2.module.track.TrackSettingsModule
import beltenix.omnicomm.system.report.settings.Setting
import beltenix.omnicomm.system.report.settings.Settings
import beltenix.omnicomm.system.report.track.Track

class TrackSettings (resources: Resources) {
    @Inject
    internal lateinit var settings: List<Setting>

    /**
     * Injection runs during construction, so settings is filled before get is called.
     */
    init {TrackSettingsInjector(TrackSettingsModule(resources)).inject(this)}

    fun get() : Settings<Track>
        = Settings<Track>(settings)
}
