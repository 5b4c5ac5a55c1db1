/*
 * Function object that returns the map wrapper's current projection each time it is invoked.
 */
package beltenix.omnicomm.fragment.track

import beltenix.omnicomm.fragment.map.Projection
import beltenix.omnicomm.fragment.map.yandex.YandexMapWrapper

internal class MovedCoordinateProjection(private val wrapper: YandexMapWrapper) : () -> Projection {
    override fun invoke(): Projection = wrapper.getProjection()
}
