/*
 * Loads, shows and saves the track report's settings. When the view is created it queues a
 * GetSettings command keyed by TrackReportFragment's simple class name. The callback stores the
 * result, aligns its icon ids with the current defaults, writes it back and fills the SettingsView
 * inside syncThread. Each pause queues another SaveSettings command for the stored object.
 */
package beltenix.omnicomm.fragment.track

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.amplitude.api.Amplitude

import beltenix.omnicomm.activity.application.ApplicationActivity
import beltenix.omnicomm.fragment.ApplicationFragment
import beltenix.omnicomm.system.ISystem
import beltenix.omnicomm.system.application.Omnicomm
import beltenix.omnicomm.system.car.Name
import beltenix.omnicomm.system.command.SystemToCommand
import beltenix.omnicomm.system.exception.handler.ExceptionHandler
import beltenix.omnicomm.system.exception.handler.ExceptionHandlerFactory
import beltenix.omnicomm.system.report.map.system.GetSettings
import beltenix.omnicomm.system.report.map.system.GetSettingsParam
import beltenix.omnicomm.system.report.map.system.SaveSettings
import beltenix.omnicomm.system.report.map.system.SaveSettingsParam
import beltenix.omnicomm.system.report.settings.Setting
import beltenix.omnicomm.system.report.settings.Settings
import beltenix.omnicomm.system.report.track.Track
import beltenix.omnicomm.system.report.track.settings.TrackSettings
import beltenix.omnicomm.view.track.settings.SettingsView
import beltenix.omnicomm.view.track.settings.TrackSettingsToGroups

import ru.cydelio.omnicomm.R

class TrackSettingsFragment: ApplicationFragment() {

    companion object {
        fun newInstance() = TrackSettingsFragment()
    }

    /**
     * Stays null until the first load returns, and onPause skips saving while it is null, so
     * pausing before the load never writes anything.
     */
    private var settings: Settings<Track>? = null
    private lateinit var exceptionHandler: ExceptionHandler

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_track_settings, container, false)



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This must be set before getTrackSettings runs, because both the GetSettings and
        // SaveSettings systems receive it.
        exceptionHandler = ExceptionHandlerFactory.ignoreHandler
        getTrackSettings()
    }

    override fun onStart() {
        super.onStart()
        Amplitude.getInstance().logEvent("Track/report settings")
        Log.d("logAmplitude", "onStart logEvent(AmplitudeEvents.trackReportSettings)")
    }

    private fun getTrackSettings() {
        val getSettings: ISystem<GetSettingsParam<Track>> = GetSettings<Track>(exceptionHandler)
        // The key is TrackReportFragment's simple name, the same key onSettingsChange saves under,
        // so this screen reads and writes that report's settings.
        val getMapSettings: GetSettingsParam<Track> = GetSettingsParam(
            Name(TrackReportFragment::class.java.simpleName),
            this::onReceiveMapSettings
        )
        val command = SystemToCommand(getSettings, getMapSettings)
        commandQueue.put(command)
    }

    private fun onReceiveMapSettings(settings: Settings<Track>) {
        syncThread {
            this.settings = settings
            replaceOnActualIfIconIdNotEquals()
            // The second argument to create is 2 on tablets and 1 otherwise.
            val isTablet = ApplicationActivity.isTablet(resources)
            requireView().findViewById<SettingsView>(R.id.content).create(
                TrackSettingsToGroups(requireContext(), isTablet).get(settings),
                if (isTablet) 2 else 1
            )
        }
    }

    // Saved settings may carry outdated icon ids; take them from the current defaults in order.
    private fun replaceOnActualIfIconIdNotEquals() {
        settings?.also { savedSettings ->
            val actualSettings = TrackSettings(Omnicomm.getContext().resources).get().settings as ArrayList<Setting>
            // Only the first setting's icon is compared; when it differs, saved setting i takes
            // the icon id of default setting i. Both lists must be non-empty and the saved list no
            // longer than the defaults, since first() and actualSettings[i] throw otherwise.
            if (savedSettings.settings.first().icon.resId != actualSettings.first().icon.resId) {
                savedSettings.settings.forEachIndexed{i, setting ->
                    setting.icon.resId = actualSettings[i].icon.resId
                }
            }
            // Saves even when no id was replaced, so every load is followed by a write.
            onSettingsChange(savedSettings)
        }
    }

    private fun onSettingsChange(settings: Settings<Track>) {
        val system: ISystem<SaveSettingsParam> = SaveSettings(exceptionHandler)
        val param: SaveSettingsParam = SaveSettingsParam(
            Name(TrackReportFragment::class.simpleName!!),
            settings
        )
        val command = SystemToCommand(system, param)
        commandQueue.put(command)
    }

    override fun onPause() {
        // Runs before super.onPause and queues a save each time the fragment pauses.
        settings?.let { onSettingsChange(it) }
        super.onPause()
    }
}
