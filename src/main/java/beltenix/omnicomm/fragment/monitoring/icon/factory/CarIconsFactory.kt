/*
 * Supplies the icons a user can pick for a vehicle and turns a picked icon into the marker drawn
 * for it. get lists 32 selectable drawables, and getDefault names the fallback.
 * getOrangeOrBlueIconCarByIconIdFromMonitoring maps a stored icon id plus a moving flag to a
 * colored variant. Every id that get returns has its own branch in that mapping, and each blue and
 * each orange drawable belongs to exactly one of those branches. The class holds no state, so its
 * methods may be called in any order.
 */
package beltenix.omnicomm.fragment.monitoring.icon.factory

import androidx.annotation.DrawableRes
import ru.cydelio.omnicomm.R

class CarIconsFactory {

    /**
     * Builds a new ArrayList on every call, so a caller may change or keep it without touching
     * another caller's copy; when it is handed to ChangeCarIconsAdapter, this order is the order
     * of positions.
     */
    fun get(): ArrayList<Int> {
        return arrayListOf(
            R.drawable.ic_1,
            R.drawable.ic_2,
            R.drawable.ic_3,
            R.drawable.ic_4,
            R.drawable.ic_5,
            R.drawable.ic_6,
            R.drawable.ic_7,
            R.drawable.ic_8,
            R.drawable.ic_buildings,
            R.drawable.ic_bus,
            R.drawable.ic_car169,
            R.drawable.ic_concrete2,
            R.drawable.ic_crane1,
            R.drawable.ic_delivery51,
            R.drawable.ic_frontal19,
            R.drawable.ic_gas_station,
            R.drawable.ic_man,
            R.drawable.ic_petrol,
            R.drawable.ic_pumpjack,
            R.drawable.ic_silhouette,
            R.drawable.ic_subway1,
            R.drawable.ic_tank_wagon,
            R.drawable.ic_tool,
            R.drawable.ic_tower2,
            R.drawable.ic_tractor,
            R.drawable.ic_transport_1,
            R.drawable.ic_transport_2,
            R.drawable.ic_transport_3,
            R.drawable.ic_transport,
            R.drawable.ic_transport584,
            R.drawable.ic_truck29,
            R.drawable.ic_trucks
        )
    }

    /**
     * ic_car169 appears in the list from get and maps to the same blue and orange pair as the else
     * branch, so the default icon and an unrecognised id show the same marker.
     */
    fun getDefault(): Int {
        return R.drawable.ic_car169
    }

    /**
     * Picks the icon's pair with the outer when, then the color with the inner one: moving gives
     * blue and stopped gives orange. For example, ic_bus gives icon_blue_29 when isMoving is true
     * and icon_orange_2 when it is false; an id that matches no branch, such as 0, gives
     * icon_blue_32 or icon_orange_1.
     */
    @DrawableRes
    fun getOrangeOrBlueIconCarByIconIdFromMonitoring(iconId: Int, isMoving: Boolean): Int {
        // Matches on the raw resource int, so the id must come from the same R.drawable constants
        // that get returns; the ids are distinct, so branch order does not change the result.
        return when(iconId) {
            // The inner when covers both Boolean values, so it needs no else; the same shape
            // repeats in every branch below.
            R.drawable.ic_1 -> when(isMoving) {
                true -> R.drawable.icon_blue_8
                false -> R.drawable.icon_orange_32
            }

            R.drawable.ic_2 -> when(isMoving) {
                true -> R.drawable.icon_blue_6
                false -> R.drawable.icon_orange_28
            }

            R.drawable.ic_3 -> when(isMoving) {
                true -> R.drawable.icon_blue_3
                false -> R.drawable.icon_orange_23
            }

            R.drawable.ic_4 -> when(isMoving) {
                true -> R.drawable.icon_blue_4
                false -> R.drawable.icon_orange_24
            }

            R.drawable.ic_5 -> when(isMoving) {
                true -> R.drawable.icon_blue_1
                false -> R.drawable.icon_orange_27
            }

            R.drawable.ic_6 -> when(isMoving) {
                true -> R.drawable.icon_blue_7
                false -> R.drawable.icon_orange_26
            }

            R.drawable.ic_7 -> when(isMoving) {
                true -> R.drawable.icon_blue_5
                false -> R.drawable.icon_orange_25
            }

            R.drawable.ic_8 -> when(isMoving) {
                true -> R.drawable.icon_blue_2
                false -> R.drawable.icon_orange_29
            }

            R.drawable.ic_buildings -> when(isMoving) {
                true -> R.drawable.icon_blue_16
                false -> R.drawable.icon_orange_17
            }

            R.drawable.ic_bus -> when(isMoving) {
                true -> R.drawable.icon_blue_29
                false -> R.drawable.icon_orange_2
            }

            // default
            R.drawable.ic_car169 -> when(isMoving) {
                true -> R.drawable.icon_blue_32
                false -> R.drawable.icon_orange_1
            }

            R.drawable.ic_man -> when(isMoving) {
                true -> R.drawable.icon_blue_25
                false -> R.drawable.icon_orange_8
            }

            R.drawable.ic_petrol -> when(isMoving) {
                true -> R.drawable.icon_blue_24
                false -> R.drawable.icon_orange_9
            }

            R.drawable.ic_pumpjack -> when(isMoving) {
                true -> R.drawable.icon_blue_23
                false -> R.drawable.icon_orange_10
            }

            R.drawable.ic_silhouette -> when(isMoving) {
                true -> R.drawable.icon_blue_15
                false -> R.drawable.icon_orange_18
            }

            R.drawable.ic_concrete2 -> when(isMoving) {
                true -> R.drawable.icon_blue_30
                false -> R.drawable.icon_orange_3
            }

            R.drawable.ic_crane1 -> when(isMoving) {
                true -> R.drawable.icon_blue_28
                false -> R.drawable.icon_orange_4
            }

            R.drawable.ic_delivery51 -> when(isMoving) {
                true -> R.drawable.icon_blue_31
                false -> R.drawable.icon_orange_5
            }

            R.drawable.ic_frontal19 -> when(isMoving) {
                true -> R.drawable.icon_blue_27
                false -> R.drawable.icon_orange_6
            }

            R.drawable.ic_gas_station -> when(isMoving) {
                true -> R.drawable.icon_blue_26
                false -> R.drawable.icon_orange_7
            }

            R.drawable.ic_subway1 -> when(isMoving) {
                true -> R.drawable.icon_blue_22
                false -> R.drawable.icon_orange_11
            }

            R.drawable.ic_tank_wagon -> when(isMoving) {
                true -> R.drawable.icon_blue_21
                false -> R.drawable.icon_orange_12
            }

            R.drawable.ic_tool -> when(isMoving) {
                true -> R.drawable.icon_blue_14
                false -> R.drawable.icon_orange_19
            }

            R.drawable.ic_tower2 -> when(isMoving) {
                true -> R.drawable.icon_blue_13
                false -> R.drawable.icon_orange_20
            }

            R.drawable.ic_tractor -> when(isMoving) {
                true -> R.drawable.icon_blue_20
                false -> R.drawable.icon_orange_13
            }

            R.drawable.ic_transport -> when(isMoving) {
                true -> R.drawable.icon_blue_12
                false -> R.drawable.icon_orange_21
            }

            R.drawable.ic_transport584 -> when(isMoving) {
                true -> R.drawable.icon_blue_19
                false -> R.drawable.icon_orange_14
            }

            R.drawable.ic_transport_1 -> when(isMoving) {
                true -> R.drawable.icon_blue_11
                false -> R.drawable.icon_orange_22
            }

            R.drawable.ic_transport_2 -> when(isMoving) {
                true -> R.drawable.icon_blue_10
                false -> R.drawable.icon_orange_31
            }

            R.drawable.ic_transport_3 -> when(isMoving) {
                true -> R.drawable.icon_blue_9
                false -> R.drawable.icon_orange_30
            }

            R.drawable.ic_truck29 -> when(isMoving) {
                true -> R.drawable.icon_blue_17
                false -> R.drawable.icon_orange_15
            }

            R.drawable.ic_trucks -> when(isMoving) {
                true -> R.drawable.icon_blue_18
                false -> R.drawable.icon_orange_16
            }

            // default
            else -> when(isMoving) {
                true -> R.drawable.icon_blue_32
                false -> R.drawable.icon_orange_1
            }
        }
    }
}
