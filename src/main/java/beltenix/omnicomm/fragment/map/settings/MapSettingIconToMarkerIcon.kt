/*
 * Maps a settings icon, by its resource id alone, to the icons drawn for a marker. Arrow variants
 * give a car icon plus a matching arrow overlay. Plain car variants give just the car icon, and
 * the self icon maps to a vector icon. Any other id gives an empty array.
 */
package beltenix.omnicomm.fragment.map.settings

import beltenix.omnicomm.fragment.monitoring.icon.factory.CarIconsFactory
import beltenix.omnicomm.pattern.factory.IconFactory
import ru.cydelio.omnicomm.R

class MapSettingIconToMarkerIcon : IconFactory<Icon, Array<Icon>> {
    override fun get(request: Icon, carIconId: Int?): Array<Icon> {
        return when (request.resId) {
            R.drawable.ic_car_state_blue_arrow -> {
                // When carIconId is null, the default car resource of that colour is used. The
                // flag is true for the blue variants and false for the orange ones.
                arrayOf(
                    Icon(CarIconsFactory().getOrangeOrBlueIconCarByIconIdFromMonitoring(carIconId
                        ?: R.drawable.ic_car_state_blue, true)),
                    Icon(R.drawable.ic_marker_arrow_blue)
                )
            }
            R.drawable.ic_car_state_orange_arrow -> {
                arrayOf(
                    Icon(CarIconsFactory().getOrangeOrBlueIconCarByIconIdFromMonitoring(carIconId
                            ?: R.drawable.ic_car_state_orange, false)),
                    Icon(R.drawable.ic_marker_arrow_orange)
                )
            }
            R.drawable.icon_blue_32 -> {
                arrayOf(Icon(CarIconsFactory().getOrangeOrBlueIconCarByIconIdFromMonitoring(carIconId
                        ?: R.drawable.ic_car_state_blue, true)))
            }
            R.drawable.icon_orange_1 -> {
                arrayOf(Icon(CarIconsFactory().getOrangeOrBlueIconCarByIconIdFromMonitoring(carIconId
                        ?: R.drawable.ic_car_state_orange, false)))
            }
            R.drawable.map_self -> arrayOf(Icon(R.drawable.map_self, Icon.Type.Vector))
            else -> arrayOf()
        }
    }
}
