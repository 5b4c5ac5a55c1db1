/*
 * Builds one StateSettingView row for each entry of a Settings object. Whenever any single row
 * changes, it reports the whole Settings back through onSettingsChange.
 */
package beltenix.omnicomm.view.map.settings

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.LinearLayoutCompat
import beltenix.omnicomm.system.report.settings.Settings
import beltenix.omnicomm.view.report.settings.StateSettingView
import ru.cydelio.omnicomm.R

class SettingsView(context: Context, attrs: AttributeSet?): LinearLayoutCompat(context, attrs) {

    /**
     * Both fields are lateinit and are set in create, which must run before any row can call back.
     */
    private lateinit var onSettingsChange: ((Settings<*>) -> Unit)
    private lateinit var settings: Settings<*>

    fun create(settings: Settings<*>, onSettingsChange: ((Settings<*>) -> Unit)) {
        this.settings = settings
        this.onSettingsChange = onSettingsChange
        val inflater = LayoutInflater.from(context)
        this.settings.settings.forEach { setting ->
            val view = inflater.inflate(R.layout.view_state_setting, this, false)
                    as StateSettingView
            view.create(setting) {
                onCarStateSettingChange()
            }
            addView(view)
        }
    }

    private fun onCarStateSettingChange() {
        onSettingsChange.invoke(settings)
    }
}
