/*
 * Builds the fixed legend of four map settings with ids 0 to 3. Each setting pairs a localized
 * label with the resource key that MapSettingNameToFilterFactory resolves to a marker predicate.
 */
package beltenix.omnicomm.system.report.map.settings

import android.content.res.Resources

import beltenix.omnicomm.fragment.map.settings.Icon
import beltenix.omnicomm.system.car.Id
import beltenix.omnicomm.system.car.Name
import beltenix.omnicomm.system.report.map.Marker
import beltenix.omnicomm.system.report.settings.Setting
import beltenix.omnicomm.system.report.settings.Settings

import ru.cydelio.omnicomm.R

class MapSettings(private val resources: Resources) {

  /**
   * A new Settings list is built on every call. The order follows locations_legend_type1 to type4,
   * which the factory reads as moving with engine on, moving with engine off, stopped with engine
   * on, and stopped with engine off. Only the first two entries pass a fifth argument, and the
   * last two use the default of Setting.
   */
  fun get(): Settings<Marker> {
    return Settings(arrayListOf(
        Setting(
            Id(0L),
            Name(resources.getString(R.string.locations_legend_type1), "locations_legend_type1"),
            true,
            Icon(R.drawable.ic_car_state_blue_arrow),
            true),
        Setting(
            Id(1L),
            Name(resources.getString(R.string.locations_legend_type2), "locations_legend_type2"),
            true,
            Icon(R.drawable.ic_car_state_orange_arrow),
            false),
        Setting(
            Id(2L),
            Name(resources.getString(R.string.locations_legend_type3), "locations_legend_type3"),
            true,
            Icon(R.drawable.icon_blue_32)),
        Setting(
            Id(3L),
            Name(resources.getString(R.string.locations_legend_type4), "locations_legend_type4"),
            true,
            Icon(R.drawable.icon_orange_1))))
  }
}
