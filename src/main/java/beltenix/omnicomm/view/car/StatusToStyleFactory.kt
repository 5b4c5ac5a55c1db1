package beltenix.omnicomm.view.car

import beltenix.omnicomm.pattern.factory.Factory
import beltenix.omnicomm.system.car.Status
import ru.cydelio.omnicomm.R

class StatusToStyleFactory
    : Factory<Status, Int> {
    // Any status other than grey, green, yellow or red gets the unchecked drawable.
    override fun get(request: Status) = when (request) {
        Status.grey -> R.drawable.car_composite_grey
        Status.green -> R.drawable.car_composite_green
        Status.yellow -> R.drawable.car_composite_yellow
        Status.red -> R.drawable.car_composite_red
        else -> R.drawable.car_composite_unchecked
    }
}
