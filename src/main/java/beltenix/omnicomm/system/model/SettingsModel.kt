/*
 * Persists report settings as Gson JSON, one SharedPreferences file per Name, all under the same
 * key. On construction it builds default settings for the map wrapper and four report screens from
 * resources. It overwrites each stored copy that is missing or differs, and also rewrites the map
 * wrapper when its stored size is not SETTINGS_COUNT. getSettingsByName reads back what
 * saveSettings wrote. Clear rewrites the four report defaults and leaves the map wrapper entry as
 * stored.
 */
package beltenix.omnicomm.system.model

import android.content.Context
import android.content.SharedPreferences

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import beltenix.omnicomm.domain.models.statistics.StatisticsByPeriod
import beltenix.omnicomm.fragment.fuel.FuelReportFragment
import beltenix.omnicomm.fragment.map.MapReportFragment
import beltenix.omnicomm.fragment.map.google.MapWrapper
import beltenix.omnicomm.fragment.statistics.fragments.StatisticsReportFragment
import beltenix.omnicomm.fragment.track.TrackReportFragment
import beltenix.omnicomm.system.application.Omnicomm
import beltenix.omnicomm.system.car.Name
import beltenix.omnicomm.system.report.fuel.CarStats
import beltenix.omnicomm.system.report.fuel.setting.FuelSettings
import beltenix.omnicomm.system.report.map.Marker
import beltenix.omnicomm.system.report.map.settings.MapSettings
import beltenix.omnicomm.system.report.settings.Settings
import beltenix.omnicomm.system.report.statistics.settings.StatisticsSettings
import beltenix.omnicomm.system.report.track.Track
import beltenix.omnicomm.system.report.track.settings.TrackSettings

class SettingsModel : beltenix.omnicomm.system.application.database.Model {
    companion object {
        /**
         * Expected element count of the stored map wrapper settings; any other count makes init
         * rewrite them.
         */
        private const val SETTINGS_COUNT = 7
        /**
         * Single key used inside every preferences file; the file itself is chosen by the Name.
         */
        private val KEY = Settings::class.simpleName
    }

    init {

        val type = MapWrapper::class.simpleName!!
        val mapWrapperKey = Name(type)
        val mapWrapperSettings: Settings<MapWrapper> = OmnicommMapSettings(Omnicomm.getContext().resources).get()
        // Because of short-circuit evaluation, the size check runs only when canRestoreSettings is
        // false, so it reads settings already known to be stored and equal to the defaults.
        if (canRestoreSettings(mapWrapperKey, mapWrapperSettings) || getSettingsSize(mapWrapperKey) != SETTINGS_COUNT) {
            saveSettings(mapWrapperKey, mapWrapperSettings)
        }

        val mapReportFragmentKey = Name(MapReportFragment::class.simpleName!!)
        val mapSettings: Settings<Marker> = MapSettings(Omnicomm.getContext().resources).get()
        // Report screens have no size check; they are rewritten only when missing or changed.
        if (canRestoreSettings(mapReportFragmentKey, mapSettings)) {
            saveSettings(mapReportFragmentKey, mapSettings)
        }

        val fuelReportFragmentKey = Name(FuelReportFragment::class.simpleName!!)
        val fuelSettings: Settings<CarStats> = FuelSettings(Omnicomm.getContext().resources).get()
        if (canRestoreSettings(fuelReportFragmentKey, fuelSettings)) {
            saveSettings(fuelReportFragmentKey, fuelSettings)
        }

        val trackReportFragmentKey = Name(TrackReportFragment::class.simpleName!!)
        val trackSettings: Settings<Track> = TrackSettings(Omnicomm.getContext().resources).get()
        if (canRestoreSettings(trackReportFragmentKey, trackSettings)) {
            saveSettings(trackReportFragmentKey, trackSettings)
        }

        val statisticsReportFragmentKey = Name(StatisticsReportFragment.simpleName!!)
        val statisticsSettings: Settings<StatisticsByPeriod> = StatisticsSettings(Omnicomm.getContext().resources).get()
        if (canRestoreSettings(statisticsReportFragmentKey, statisticsSettings)) {
            saveSettings(statisticsReportFragmentKey, statisticsSettings)
        }
    }

    /**
     * Reads the JSON stored under KEY in name's file and lets Gson decode it as Settings of the
     * caller's Item type.
     */
    fun <Item> getSettingsByName(name: Name): Settings<Item> {
        val settingsJson = getSharedPreferences(name).getString(KEY, "")
        val type = object : TypeToken<Settings<Item>>() {}.getType()
        return Gson().fromJson(settingsJson, type)
    }

    private fun getSettingsSize(name: Name): Int {
        val settingsJson = getSharedPreferences(name).getString(KEY, "")
        val type = object : TypeToken<Settings<Any>>() {}.getType()
        return (Gson().fromJson<Settings<Any>>(settingsJson, type)).size()
    }

    /**
     * Files are private to the app and named by name.toString(), so two Names with the same text
     * share one file.
     */
    private fun getSharedPreferences(name: Name): SharedPreferences = Omnicomm.getContext().getSharedPreferences(name.toString(), Context.MODE_PRIVATE)

    /**
     * apply() commits to disk asynchronously but updates the in-memory preferences at once, so a
     * later read in this process sees the new JSON.
     */
    fun <Item> saveSettings(name: Name, settings: Settings<Item>) =
        getSharedPreferences(name)
            .edit()
            .putString(KEY, Gson().toJson(settings))
            .apply()

    // True when nothing is stored yet or the stored settings differ from the given ones
    private fun <Item> canRestoreSettings(name: Name, settings: Settings<Item>): Boolean {
        return when {
            getSharedPreferences(name).contains(KEY) -> {
                val saved = getSettingsByName<Item>(name)

                val savedSettings = saved.settings
                val newSettings = settings.settings

                // A different size or unequal lists count as changed; equal lists are still
                // compared index by index on icon.resId, so a change of icon alone forces a
                // rewrite.
                when {
                    (savedSettings.size != newSettings.size) || (savedSettings != newSettings) -> true
                    else -> (0 until savedSettings.size).any { index -> savedSettings.elementAt(index).icon.resId != newSettings.elementAt(index).icon.resId }
                }
            }
            else -> true
        }
    }

    /**
     * Resets the four report screens to resource defaults; the MapWrapper file is not touched
     * here.
     */
    override fun Clear() {
        saveSettings(Name(MapReportFragment::class.simpleName!!), MapSettings(Omnicomm.getContext().resources).get())
        saveSettings(Name(FuelReportFragment::class.simpleName!!), FuelSettings(Omnicomm.getContext().resources).get())
        saveSettings(Name(TrackReportFragment::class.simpleName!!), TrackSettings(Omnicomm.getContext().resources).get())
        saveSettings(Name(StatisticsReportFragment.simpleName!!), StatisticsSettings(Omnicomm.getContext().resources).get())
    }
}
