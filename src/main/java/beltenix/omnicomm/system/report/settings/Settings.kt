/*
 * Wraps a collection of Setting objects whose enabled flags can be read, filtered and switched on
 * in place.
 */
package beltenix.omnicomm.system.report.settings

import java.io.Serializable

import beltenix.omnicomm.system.car.Id

class Settings<Item>(val settings: Collection<Setting>) : Serializable {

    fun getEnabledSettings(): Collection<Setting> = settings.filter { it.isEnabled }

    fun enableAllSettings() = settings.forEach { it.isEnabled = true }

    /**
     * An id with no match reports false, and with duplicate ids the first match wins.
     */
    fun isSettingEnabled(id: Id) = settings.firstOrNull { it.id == id }?.isEnabled ?: false

    /**
     * Builds new Setting objects with every flag set to state, so this instance's flags stay
     * unchanged.
     */
    fun copy(state: Boolean): Settings<Item> {
        val newSettings = ArrayList<Setting>(settings.size)
        for (setting in settings) {
            newSettings.add(
                Setting(
                    setting.id,
                    setting.name,
                    state,
                    setting.icon,
                    setting.isBlueCarIconWithArrow
                )
            )
        }
        return Settings(newSettings)
    }

    fun size() = settings.size
}
