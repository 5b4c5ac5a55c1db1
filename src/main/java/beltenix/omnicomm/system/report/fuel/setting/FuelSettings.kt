/*
 * Supplies the fixed legend entries for the fuel report's CarStats settings, pairing localized
 * strings from Resources with circle icons.
 */
package beltenix.omnicomm.system.report.fuel.setting

import android.content.res.Resources

import beltenix.omnicomm.fragment.map.settings.Icon
import beltenix.omnicomm.system.car.Id
import beltenix.omnicomm.system.car.Name
import beltenix.omnicomm.system.report.fuel.CarStats
import beltenix.omnicomm.system.report.settings.Setting
import beltenix.omnicomm.system.report.settings.Settings

import ru.cydelio.omnicomm.R

class FuelSettings(
    private val resources: Resources
) {

    /**
     * Builds a fresh Settings on each call, with six entries that are all enabled. The ids run 0
     * to 5 in list order, but the legend resources are not in numeric order: id 0 uses type3, id 1
     * type4, id 2 type1, id 3 type2, id 4 type6 and id 5 type5. Each Name holds the resolved text
     * plus the same resource identifier as a plain string, so any reorder must keep id, resource,
     * string and icon together.
     */
    fun get(): Settings<CarStats> = Settings(
        arrayListOf(
            Setting(
                id = Id(0L),
                name = Name(resources.getString(R.string.fuel_level_legend_type3), "fuel_level_legend_type3"),
                isEnabled = true,
                icon = Icon(R.drawable.gray_light_circle)
            ),
            Setting(
                id = Id(1L),
                name = Name(resources.getString(R.string.fuel_level_legend_type4), "fuel_level_legend_type4"),
                isEnabled = true,
                icon = Icon(R.drawable.pink_circle)
            ),
            Setting(
                id = Id(2L),
                name = Name(resources.getString(R.string.fuel_level_legend_type1), "fuel_level_legend_type1"),
                isEnabled = true,
                icon = Icon(R.drawable.green_circle)
            ),
            Setting(
                id = Id(3L),
                name = Name(resources.getString(R.string.fuel_level_legend_type2), "fuel_level_legend_type2"),
                isEnabled = true,
                icon = Icon(R.drawable.red_circle)
            ),
            Setting(
                id = Id(4L),
                name = Name(resources.getString(R.string.fuel_level_legend_type6), "fuel_level_legend_type6"),
                isEnabled = true,
                icon = Icon(R.drawable.smooth_circle)
            ),
            Setting(
                id = Id(5L),
                name = Name(resources.getString(R.string.fuel_level_legend_type5), "fuel_level_legend_type5"),
                isEnabled = true,
                icon = Icon(R.drawable.raw_circle)
            ),
        )
    )
}
