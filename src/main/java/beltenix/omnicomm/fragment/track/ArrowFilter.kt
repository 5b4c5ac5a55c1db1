/*
 * Thins a collection of map tags so that, by the supplied distance predicate, no kept tag lies
 * within the radius of another kept tag. It works greedily in the input's iteration order and
 * empties the input collection as it goes.
 */
package beltenix.omnicomm.fragment.track

import java.util.Collections
import java.util.concurrent.CopyOnWriteArraySet

import beltenix.omnicomm.pattern.factory.Factory
import beltenix.omnicomm.system.report.map.Coordinate

class ArrowFilter(private val isDistanceLessThanRadius: ((Coordinate, Coordinate) -> Boolean)): Factory<MutableCollection<CoordinateRotationTag>, MutableCollection<CoordinateRotationTag>>{
    override fun get(request: MutableCollection<CoordinateRotationTag>): MutableCollection<CoordinateRotationTag> {
        // With fewer than two tags the result is an empty list and the input is left unchanged.
        if (request.size < 2){
            return Collections.emptyList()
        }
        val result = CopyOnWriteArraySet<CoordinateRotationTag>()
        val firstCoordinateRotationTag = request.first()
        result.add(firstCoordinateRotationTag)
        request.remove(firstCoordinateRotationTag)
        while (request.isNotEmpty()){
            val next = request.first()
            // Keep only tags that are not within the radius of any already kept tag
            if (result.none { isDistanceLessThanRadius.invoke(it.coordinate, next.coordinate) }){
                result.add(next)
            }
            // Removing each checked tag is what moves the loop forward. For tags A, B and C where
            // only B is near A, the result is A and C, and the input ends empty.
            request.remove(next)
        }
        return result
    }

}
