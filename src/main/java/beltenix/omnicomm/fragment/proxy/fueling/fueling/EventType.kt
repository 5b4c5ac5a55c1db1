/*
 * Maps an integer event code plus a car type to the icon and localized label shown for a fueling
 * event, resolving the label through the application context on each read.
 */
package beltenix.omnicomm.fragment.proxy.fueling.fueling

import java.io.Serializable

import beltenix.omnicomm.system.application.Omnicomm
import beltenix.omnicomm.system.car.CarType

import ru.cydelio.omnicomm.R

class EventType(
    val eventInt: Int,
    val carType: CarType
) : Serializable {

    val eventIconId: Int
        get() = if (eventInt == 1) {
            R.drawable.ic_up
        } else {
            R.drawable.ic_down
        }

    val eventName: String
        get () {
            // Code 1 gets a label that depends on whether the car is FTC; any other code,
            // including 0 or negative values, gets one shared label.
            var stringId: Int = if (eventInt == 1) {
                when (carType) {
                    CarType.FTC -> {
                         R.string.refuelings_and_drains_tanker_fill_fuel
                    }
                    else -> {
                        R.string.auth_screen_refuelings_and_drains_label2

                    }
                }
            } else {
                R.string.auth_screen_refuelings_and_drains_label1
            }
            return Omnicomm.getContext().getString(stringId)
        }

}
