package beltenix.omnicomm.system.car.filter.system

import beltenix.omnicomm.pattern.composite.Leaf
import beltenix.omnicomm.pattern.composite.RecursiveWrapper
import beltenix.omnicomm.system.car.Car
import beltenix.omnicomm.system.car.CarGroup
import beltenix.omnicomm.system.car.Id
import beltenix.omnicomm.system.car.Unique

abstract class SearchUniques private constructor() {
    companion object {

        /**
         * Находит в дереве root все юниты, Id которых находятся в коллекции arguments.
         * Группа попадает в результат, если все её Id есть среди аргументов.
         */
        fun search(root: CarGroup, arguments: Collection<Id>): Collection<Unique> {
            // Kept as a mutable list, because SelectId casts the returned collection to
            // MutableCollection and removes from it.
            val result = mutableListOf<Unique>()
            // A group with no ids always matches, since containsAll on an empty list is true.
            RecursiveWrapper(root).traverse ({ leaf: Leaf ->
                when (leaf) {
                    is CarGroup -> if (arguments.containsAll(leaf.getIds().map { it.id })) {result.add(leaf)}
                    is Car -> if (arguments.contains(leaf.id)) {result.add(leaf)}
                }
            }, RecursiveWrapper.Direction.Front)
            return result
        }
    }

}
