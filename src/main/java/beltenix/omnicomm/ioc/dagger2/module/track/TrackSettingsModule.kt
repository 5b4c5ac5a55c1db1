/*
 * Builds the list of track legend settings shown for the map, each pairing an id, a localized
 * label with its resource key, an enabled flag and an icon. Labels come from the Resources object
 * passed in when the module is created and are read each time the provider runs. The list's order
 * and ids are fixed in code, so any setting added or moved must keep ids and positions matching.
 */
package beltenix.omnicomm.ioc.dagger2.module.track

import android.content.res.Resources

import dagger.Module
import dagger.Provides

import beltenix.omnicomm.fragment.map.settings.Icon
import beltenix.omnicomm.system.car.Id
import beltenix.omnicomm.system.car.Name
import beltenix.omnicomm.system.report.settings.Setting

import ru.cydelio.omnicomm.R

/**
 * Holds the Resources instance for the module's whole life; nothing is read from it until
 * provideTrackSettings is called.
 */
@Module
class TrackSettingsModule(private val resources: Resources) {

    /**
     * Returns fourteen settings with consecutive ids 0 to 13, in list order, all enabled by
     * default. The string key in each Name is a literal that must match the R.string name beside
     * it, but the keys do not follow id order: for example id 4 uses tracking_legend_type13 with
     * track_driver_setting, and id 6 uses tracking_legend_type12. Ids 8 and 11 share
     * track_ext_on_setting, and ids 9 and 12 share track_ext_off_setting. The backing object is an
     * ArrayList, although the declared type is List.
     */
    @Provides
    fun provideTrackSettings(): List<Setting> = arrayListOf(Setting(Id(0L),Name(resources.getString(R.string.tracking_legend_type1),"tracking_legend_type1"),true,Icon(R.drawable.track_pour_setting)),
            Setting(Id(1L),Name(resources.getString(R.string.tracking_legend_type2),"tracking_legend_type2"),true,Icon(R.drawable.track_charge_setting)),
            Setting(Id(2L),Name(resources.getString(R.string.tracking_legend_type3),"tracking_legend_type3"),true,Icon(R.drawable.track_parking_setting)),
            Setting(Id(3L),Name(resources.getString(R.string.tracking_legend_type4),"tracking_legend_type4"),true,Icon(R.drawable.track_stop_setting)),
            Setting(Id(4L),Name(resources.getString(R.string.tracking_legend_type13),"tracking_legend_type13"),true,Icon(R.drawable.track_driver_setting)),
            Setting(Id(5L),Name(resources.getString(R.string.tracking_legend_type14),"tracking_legend_type14"),true,Icon(R.drawable.track_open_setting)),

            Setting(Id(6L),Name(resources.getString(R.string.tracking_legend_type12),"tracking_legend_type12"),true,Icon(R.drawable.track_dc_restore_setting)),
            Setting(Id(7L),Name(resources.getString(R.string.tracking_legend_type11),"tracking_legend_type11"),true,Icon(R.drawable.track_dc_reserve_setting)),
            Setting(Id(8L),Name(resources.getString(R.string.tracking_legend_type5),"tracking_legend_type5"),true,Icon(R.drawable.track_ext_on_setting)),
            Setting(Id(9L),Name(resources.getString(R.string.tracking_legend_type6),"tracking_legend_type6"),true,Icon(R.drawable.track_ext_off_setting)),
            Setting(Id(10L),Name(resources.getString(R.string.tracking_legend_type7),"tracking_legend_type7"),true,Icon(R.drawable.track_alarm_setting)),
            Setting(Id(11L),Name(resources.getString(R.string.tracking_legend_type8),"tracking_legend_type8"),true,Icon(R.drawable.track_ext_on_setting)),
            Setting(Id(12L),Name(resources.getString(R.string.tracking_legend_type9),"tracking_legend_type9"),true,Icon(R.drawable.track_ext_off_setting)),
            Setting(Id(13L),Name(resources.getString(R.string.tracking_legend_type10),"tracking_legend_type10"),true,Icon(R.drawable.track_speed_setting))
    )
}
