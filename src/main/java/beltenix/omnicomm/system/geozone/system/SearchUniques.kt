/*
 * Walks a geozone tree from the given root and collects each node whose ids all appear among the
 * arguments. A geozone matches when its own id is listed, and a group matches when every id from
 * getIds is listed. Matches come back in visit order. The private constructor blocks instances, so
 * search is reached through the companion.
 */
package beltenix.omnicomm.system.geozone.system

import beltenix.omnicomm.pattern.composite.Node
import beltenix.omnicomm.pattern.composite.RecursiveWrapper
import beltenix.omnicomm.system.geozone.Geozone
import beltenix.omnicomm.system.geozone.GeozoneGroup
import beltenix.omnicomm.system.geozone.Id
import beltenix.omnicomm.system.geozone.Unique

abstract class SearchUniques private constructor() {

    companion object {
        fun search(root: GeozoneGroup, arguments: Collection<Id>): Collection<Unique> {
            val result = mutableListOf<Unique>()

            // Nodes that are neither a group nor a geozone are visited but never collected.
            RecursiveWrapper(root as Node<*>).traverse({
                when(it) {
                    is GeozoneGroup -> {
                        val ids = it.getIds().map { it.id }

                        // For example, ids [1,2] with arguments [1,2,3] add the group, and [1,4]
                        // does not. A group with no ids always passes, since containsAll of an
                        // empty list is true.
                        if (arguments.containsAll(ids)) {
                            result.add(it)
                        }
                    }
                    is Geozone -> {
                        if (arguments.contains(it.id)) {
                            result.add(it)
                        }
                    }
                }
            }, RecursiveWrapper.Direction.Front)

            // The list is mutable although typed as Collection, and SelectId casts it back to
            // remove entries.
            return result
        }
    }
}
