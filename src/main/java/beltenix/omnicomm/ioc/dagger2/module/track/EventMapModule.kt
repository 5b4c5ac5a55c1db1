/*
 * Supplies the event-type-to-icon map used when drawing track events, plus the matching list of
 * event type codes; neither provider needs constructor state.
 */
package beltenix.omnicomm.ioc.dagger2.module.track

import dagger.Module
import dagger.Provides

import beltenix.omnicomm.fragment.map.settings.Icon
import beltenix.omnicomm.system.report.events.Type

import ru.cydelio.omnicomm.R

@Module
class EventMapModule() {

    /**
     * Seventeen distinct keys, so mapOf keeps every entry; a repeated key would silently keep only
     * the later icon. Several codes share one drawable: 12, 44 and 48 all map to track_speed_icon,
     * and 13 and 98 both map to track_parking_icon.
     */
    @Provides
    fun provideMap(): Map<Type, Icon> = mapOf(
            Type(12) to Icon(R.drawable.track_speed_icon),
            Type(3) to Icon(R.drawable.track_pour_icon),
            Type(1) to Icon( R.drawable.track_charge_icon),
            Type(13) to Icon(R.drawable.track_parking_icon),
            Type(98) to Icon(R.drawable.track_parking_icon),
            Type(43) to Icon(R.drawable.track_stop_icon),
            Type(5) to Icon(R.drawable.track_ignition_on_icon),
            Type(6) to Icon(R.drawable.track_ignition_off_icon),
            Type(31) to Icon( R.drawable.track_alarm_icon),
            Type(46) to Icon(R.drawable.track_ext_on_icon),
            Type(47) to Icon(R.drawable.track_ext_off_icon),
            Type(44) to Icon(R.drawable.track_speed_icon),
            Type(48) to Icon(R.drawable.track_speed_icon),
            Type(8) to Icon(R.drawable.track_dc_reserve_icon),
            Type(7) to Icon(R.drawable.track_dc_restore_icon),
            Type(9) to Icon(R.drawable.track_driver_icon),
            Type(52) to Icon(R.drawable.track_open_icon)
    )

    /**
     * Holds the same seventeen codes in the same order as the map keys above, so a code added to
     * one provider needs adding to the other.
     */
    @Provides
    fun provideEventTypes() = intArrayOf(12, 3, 1, 13, 98, 43, 5, 6, 31, 46, 47, 44, 48, 8, 7, 9, 52)
}
