/*
 * Builds the list of map display settings, each with a numeric id, a localized label, an initial
 * flag and no icon. Every label pairs the text resolved from resources with the resource's key
 * name as a plain string.
 */
package beltenix.omnicomm.system.model

import android.content.res.Resources

import beltenix.omnicomm.fragment.map.google.MapWrapper
import beltenix.omnicomm.fragment.map.settings.Icon
import beltenix.omnicomm.system.car.Id
import beltenix.omnicomm.system.car.Name
import beltenix.omnicomm.system.report.settings.Setting
import beltenix.omnicomm.system.report.settings.Settings

import ru.cydelio.omnicomm.R

/**
 * Only the Android Resources are held, and strings are resolved when get is called, not at
 * construction.
 */
class OmnicommMapSettings(private val resources: Resources) {

    /**
     * Each call builds a fresh Settings with ids 0 to 6. Only id 0 starts with its flag true, and
     * id 5 is labelled with the traffic string. Because the list is rebuilt, changes to one
     * returned Settings do not reach later calls.
     */
    fun get(): Settings<MapWrapper> =
        Settings(
            arrayListOf(
                Setting(
                    Id(0L),
                    Name(resources.getString(R.string.auth_screen_setting_map_normal),
                        "auth_screen_setting_map_normal"),
                    true,
                    Icon.none),
                Setting(
                    Id(1L),
                    Name(resources.getString(R.string.auth_screen_setting_map_hybrid),
                        "auth_screen_setting_map_hybrid"),
                    false,
                    Icon.none),
                Setting(
                    Id(2L),
                    Name(resources.getString(R.string.auth_screen_setting_map_satellite),
                        "auth_screen_setting_map_satellite"),
                    false,
                    Icon.none),
                Setting(
                    Id(3L),
                    Name(resources.getString(R.string.auth_screen_setting_map_terrain),
                        "auth_screen_setting_map_terrain"),
                    false,
                    Icon.none),
                Setting(
                    Id(4L),
                    Name(resources.getString(R.string.auth_screen_setting_map_normal),
                        "auth_screen_setting_map_normal"),
                    false,
                    Icon.none),
                Setting(
                    Id(5L),
                    Name(resources.getString(R.string.settings_show_traffic),
                        "settings_show_traffic"),
                    false,
                    Icon.none),
                Setting(
                    Id(6L),
                    Name(resources.getString(R.string.auth_screen_setting_map_normal),
                        "auth_screen_setting_map_normal"),
                    false,
                    Icon.none)
            ))
}
