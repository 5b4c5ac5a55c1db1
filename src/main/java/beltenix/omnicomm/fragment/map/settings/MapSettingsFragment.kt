/*
 * Screen that shows and edits the map report's display settings. Once the view exists, it queues a
 * GetSettings command keyed by the map report fragment's simple class name. The callback fills the
 * SettingsView inside syncThread. Every change the view reports is queued back as a SaveSettings
 * command under the same name. Both commands use the handler assigned in onViewCreated, and each
 * start logs an analytics event.
 */
package beltenix.omnicomm.fragment.map.settings

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.amplitude.api.Amplitude
import beltenix.omnicomm.fragment.ApplicationFragment
import beltenix.omnicomm.fragment.map.MapReportFragment
import beltenix.omnicomm.system.car.Name
import beltenix.omnicomm.system.command.SystemToCommand
import beltenix.omnicomm.system.exception.handler.ExceptionHandler
import beltenix.omnicomm.system.exception.handler.ExceptionHandlerFactory
import beltenix.omnicomm.system.report.map.Marker
import beltenix.omnicomm.system.report.map.system.GetSettings
import beltenix.omnicomm.system.report.map.system.GetSettingsParam
import beltenix.omnicomm.system.report.map.system.SaveSettings
import beltenix.omnicomm.system.report.map.system.SaveSettingsParam
import beltenix.omnicomm.system.report.settings.Settings
import beltenix.omnicomm.view.map.settings.SettingsView
import ru.cydelio.omnicomm.R

class MapSettingsFragment : ApplicationFragment() {

    private lateinit var exceptionHandler: ExceptionHandler

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_map_settings, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // exceptionHandler is lateinit, so it must be assigned before getMapSettings builds the
        // first command, or reading it throws.
        exceptionHandler = ExceptionHandlerFactory.ignoreHandler
        getMapSettings()
    }

    private fun getMapSettings() {
        commandQueue.put(
            SystemToCommand(
                GetSettings(exceptionHandler),
                GetSettingsParam<Marker>(
                    Name(MapReportFragment::class.java.simpleName)
                ) {
                    onReceiveMapSettings(it)
                }
            )
        )
    }

    private fun onReceiveMapSettings(settings: Settings<Marker>) {
        syncThread {
            // The change callback is wired here, so each edit made in SettingsView leads to
            // onMapSettingsChange and a save.
            requireView().findViewById<SettingsView>(R.id.content).create(settings) { onMapSettingsChange(it) }
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, including returns to the screen, not only on first creation.
        Amplitude.getInstance().logEvent("Map/report settings")
        Log.d("logAmplitude","onStart logEvent(AmplitudeEvents.mapReportSettings)")
    }

    fun onMapSettingsChange(mapSettings: Settings<*>) {
        commandQueue.put(
            SystemToCommand(
                SaveSettings(exceptionHandler),
                SaveSettingsParam(
                    Name(MapReportFragment::class.simpleName!!),
                    mapSettings
                )
            )
        )
    }

    companion object {
        fun newInstance(): MapSettingsFragment {
            return MapSettingsFragment()
        }
    }
}
