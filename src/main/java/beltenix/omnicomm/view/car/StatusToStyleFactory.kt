/*
 * Maps a Status to the drawable resource used to style it.
 */
package beltenix.omnicomm.view.car

import beltenix.omnicomm.pattern.factory.Factory
import beltenix.omnicomm.system.car.Status
import ru.cydelio.omnicomm.R

class StatusToStyleFactory
    : Factory<Status, Int> {
    // Grey, Green, Yellow and Red each get their own drawable, and any other status falls back to
    // the unchecked drawable.
    override fun get(request: Status) = when (request) {
        Status.Grey -> R.drawable.car_composite_grey
        Status.Green -> R.drawable.car_composite_green
        Status.Yellow -> R.drawable.car_composite_yellow
        Status.Red -> R.drawable.car_composite_red
        else -> R.drawable.car_composite_unchecked
    }
}
