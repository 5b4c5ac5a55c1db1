/*
 * Translates an icon chosen on the track-settings screen into the matching icon drawn on the track
 * map, using a fixed lookup from setting drawable ids to map drawable ids. The map icons are built
 * once per factory in an array, and the when in get picks an entry by its position, so the array
 * and the branches must stay in the same order.
 */
package beltenix.omnicomm.fragment.track

import beltenix.omnicomm.fragment.map.settings.Icon
import beltenix.omnicomm.pattern.factory.Factory

import ru.cydelio.omnicomm.R

class SettingIconToMapIconFactory: Factory<Icon, Icon> {
    /**
     * Positions 0 to 13 are tied to the branches of get, so inserting or reordering an entry here
     * shifts every later mapping.
     */
    private val icons = arrayOf(
        Icon(R.drawable.track_alarm_icon),
        Icon(R.drawable.track_charge_icon),
        Icon(R.drawable.track_dc_reserve_icon),
        Icon(R.drawable.track_dc_restore_icon),
        Icon(R.drawable.track_driver_icon),
        Icon(R.drawable.track_ext_off_icon),
        Icon(R.drawable.track_ext_on_icon),
        Icon(R.drawable.track_ignition_off_icon),
        Icon(R.drawable.track_ignition_on_icon),
        Icon(R.drawable.track_open_icon),
        Icon(R.drawable.track_parking_icon),
        Icon(R.drawable.track_pour_icon),
        Icon(R.drawable.track_speed_icon),
        Icon(R.drawable.track_stop_icon),
    )
    override fun get(request: Icon): Icon {
        return when(request.resId) {
            // Returns the shared array instance, not a new Icon, so a caller that changes its
            // resId also changes what later calls return.
            R.drawable.track_alarm_setting -> icons[0]
            R.drawable.track_charge_setting -> icons[1]
            R.drawable.track_dc_reserve_setting -> icons[2]
            R.drawable.track_dc_restore_setting -> icons[3]
            R.drawable.track_driver_setting -> icons[4]
            R.drawable.track_ext_off_setting -> icons[5]
            R.drawable.track_ext_on_setting -> icons[6]
            R.drawable.track_ignition_off_setting -> icons[7]
            R.drawable.track_ignition_on_setting -> icons[8]
            R.drawable.track_open_setting -> icons[9]
            R.drawable.track_parking_setting -> icons[10]
            R.drawable.track_pour_setting -> icons[11]
            R.drawable.track_speed_setting -> icons[12]
            R.drawable.track_stop_setting -> icons[13]
            else -> Icon()
        }
    }
}
