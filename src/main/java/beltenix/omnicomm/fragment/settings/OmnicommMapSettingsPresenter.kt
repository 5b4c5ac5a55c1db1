/*
 * Loads and saves the map display settings for OmnicommMapSettingsFragment through the fragment's
 * command queue. create queues a GetSettings command whose result arrives in onSettings.
 * onSettings keeps the settings and binds each item, in order, to one of seven compound buttons.
 * Each button's listener writes its checked state back into its Setting item, and pause queues a
 * SaveSettings command with the stored settings.
 */
package beltenix.omnicomm.fragment.settings

import android.widget.CompoundButton
import android.widget.RadioButton
import androidx.appcompat.widget.SwitchCompat
import java.util.ArrayDeque
import beltenix.omnicomm.fragment.map.google.MapWrapper
import beltenix.omnicomm.system.car.Name
import beltenix.omnicomm.system.command.SystemToCommand
import beltenix.omnicomm.system.exception.handler.ExceptionHandler
import beltenix.omnicomm.system.exception.handler.IgnoreHandler
import beltenix.omnicomm.system.report.map.system.GetSettings
import beltenix.omnicomm.system.report.map.system.GetSettingsParam
import beltenix.omnicomm.system.report.map.system.SaveSettings
import beltenix.omnicomm.system.report.map.system.SaveSettingsParam
import beltenix.omnicomm.system.report.settings.Setting
import beltenix.omnicomm.system.report.settings.Settings
import ru.cydelio.omnicomm.R

private typealias MapSettings = Settings<MapWrapper>

class OmnicommMapSettingsPresenter(private val fragment: OmnicommMapSettingsFragment) {

    // Null until the load callback arrives, so a pause before then saves nothing.
    private var settings: MapSettings? = null

    fun create() {
       getOmnicommMapSettings(IgnoreHandler, ::onSettings)
    }

    private fun getOmnicommMapSettings(
        exceptionHandler: ExceptionHandler,
        callback: (MapSettings) -> Unit) {
        val servicesCallback = GetSettings<MapWrapper>(exceptionHandler)
        // Loading and saving both build their Name from this class simple name, so the two
        // commands must keep using the same key.
        val name = Name(MapWrapper::class.simpleName!!)
        val param = GetSettingsParam(name, callback)
        fragment.commandQueue.put(SystemToCommand(servicesCallback, param))
    }

    private fun onSettings(settings: MapSettings) {
        this.settings = settings
        fragment.syncThread {
            val settingItems = settings.settings
            val deque = ArrayDeque<CompoundButton>()
             // Order matters because pop takes from the head: the first setting goes to setting_1,
             // the sixth to setting_traffic and the seventh to setting_6. Fewer than seven items
             // leave the remaining buttons untouched, and more than seven make pop throw
             // NoSuchElementException.
             deque.addAll(arrayOf(
                 fragment.requireView().findViewById<RadioButton>(R.id.setting_1),
                 fragment.requireView().findViewById<RadioButton>(R.id.setting_2),
                 fragment.requireView().findViewById<RadioButton>(R.id.setting_3),
                 fragment.requireView().findViewById<RadioButton>(R.id.setting_4),
                 fragment.requireView().findViewById<RadioButton>(R.id.setting_5),
                 fragment.requireView().findViewById<SwitchCompat>(R.id.setting_traffic),
                 fragment.requireView().findViewById<RadioButton>(R.id.setting_6)))
            settingItems.forEach {
                val button: CompoundButton = deque.pop()
                setSetting(button, it)
            }
        }
    }

    private fun setSetting(button: CompoundButton, setting: Setting) {
        // The checked state is set before the listener is attached, so the initial value is not
        // written back into the setting.
        button.isChecked = setting.isEnabled
        button.setOnCheckedChangeListener { _, isChecked -> setting.isEnabled = isChecked }
    }

    fun pause() {
        settings?.let { onSettingsChange(it, IgnoreHandler) }
    }

    private fun onSettingsChange(settings: MapSettings, exceptionHandler: ExceptionHandler) {
        val servicesCallback = SaveSettings(exceptionHandler)
        val name = Name(MapWrapper::class.simpleName!!)
        val param = SaveSettingsParam(name, settings)
        fragment.commandQueue.put(SystemToCommand(servicesCallback, param))
    }
}
