/*
 * Holds a tree of cars: each group keeps child groups in nodes and cars in leafs, and every method
 * walks the tree with a RecursiveWrapper whose callback receives both groups and cars. Queries
 * gather matches into sets. The getAllBy filters prune this tree in place, removing cars that do
 * not match and then groups found empty. copy() builds a detached deep copy, so a filter can run
 * on the copy and leave the source untouched.
 */
package beltenix.omnicomm.system.car

import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CopyOnWriteArraySet
import beltenix.omnicomm.pattern.composite.Node
import beltenix.omnicomm.pattern.composite.RecursiveWrapper

/**
 * Identity is the mutable groupId alone, so two groups with the same id count as one group in sets
 * and in removals.
 */
class CarGroup(
        id: Id,
        name: Name,
        override val nodes: CopyOnWriteArrayList<Node<Car>> = CopyOnWriteArrayList(),
        override val leafs: CopyOnWriteArrayList<Car> = CopyOnWriteArrayList(),
        val sizeFolder: Int = 0
) :
        Node<Car>, Unique {

    private var groupId: Id = id
    var name: Name = name

    /**
     * This changes equals and hashCode too, so a group already held in a hash-based set would no
     * longer be found there.
     */
    fun setId(id: Id) {
        groupId = id
    }

    override val id: Id get() = groupId

    fun getAllCars(): Collection<Car> {
        val recursiveWrapper = RecursiveWrapper(this)
        val set = CopyOnWriteArraySet<Car>()
        recursiveWrapper.traverse({
            if (it is Car) {
                set.add(it)
            }}, RecursiveWrapper.Direction.Front)

        return set
    }

    fun getAllIds(): Collection<Id> {
        val recursiveWrapper = RecursiveWrapper(this)
        val set = CopyOnWriteArraySet<Id>()
        // Every visited node is cast to Unique, so both group ids and car ids are collected.
        recursiveWrapper.traverse({ set.add((it as Unique).id) }, RecursiveWrapper.Direction.Front)

        return set
    }

    /**
     * Returns the CarGroup objects themselves, not their ids.
     */
    fun getGroupIds(): Collection<Unique> {
        val recursiveWrapper = RecursiveWrapper(this)
        val set = CopyOnWriteArraySet<Unique>()
        recursiveWrapper.traverse({
            if (it is CarGroup) {
                set.add(it)
            }}, RecursiveWrapper.Direction.Front)

        return set
    }

    fun getIds(): Collection<Unique> {
        val recursiveWrapper = RecursiveWrapper(this)
        val set = CopyOnWriteArraySet<Unique>()
        recursiveWrapper.traverse({
            if (it is Car) {
                set.add(it)
            }}, RecursiveWrapper.Direction.Front)

        return set
    }

    /**
     * A car id that appears in two groups is counted once.
     */
    fun getUniqueCount(): Int {
        val recursiveWrapper = RecursiveWrapper(this)
        val set = CopyOnWriteArraySet<Id>()
        recursiveWrapper.traverse({ if (it is Car) {
            set.add(it.id)
        }}, RecursiveWrapper.Direction.Front)
        return set.size
    }

    /**
     * Mutates and returns this group: cars whose name does not contain the given text, ignoring
     * case, are removed, and then groups with no children left are detached.
     */
    fun getAllByName(name: Name) = apply {
        val recursiveWrapper = RecursiveWrapper(this)
        recursiveWrapper.traverse({
            if (it is Car) {
                if (!it.name.contains(name)) {
                    removeCar(it)
                }
            } else if (it is CarGroup) {
                if (isGroupEmpty(it)) {
                    removeCarGroup(it)
                }
            }
        }, RecursiveWrapper.Direction.Reverse)
    }

    /**
     * If several cars share the id, the last one visited wins.
     */
    fun getCarById(id: Id): Car? {
        val recursiveWrapper = RecursiveWrapper(this)
        var carToReturn: Car? = null
        recursiveWrapper.traverse({
            if (it is Car && it.id == id) {
                carToReturn = it
        }}, RecursiveWrapper.Direction.Reverse)
        // Stays null when no car has the id.
        return carToReturn
    }

    /**
     * Detaches the group from every group that lists it as a child; matching uses equals, so a
     * child with the same groupId is removed even if it is a different object.
     */
    fun removeCarGroup(carGroup: CarGroup) {
        val recursiveWrapper = RecursiveWrapper(this)
        recursiveWrapper.traverse({
            if (it is CarGroup) {
                if (it.nodes.contains(carGroup)) {
                    it.nodes.remove(carGroup)
                }
            }
        }, RecursiveWrapper.Direction.Front)
    }

    private fun removeCar(car: Car) {
        val recursiveWrapper = RecursiveWrapper(this)
        recursiveWrapper.traverse({
            if (it is CarGroup) {
                if (it.leafs.contains(car)) {
                    it.leafs.remove(car)
                }
            }
        }, RecursiveWrapper.Direction.Reverse)
    }

    /**
     * The new root gets this group's distinct car count as sizeFolder.
     */
    fun copy(): CarGroup {
        val carGroup = CarGroup(groupId.copy(), name.copy(), sizeFolder = getUniqueCount())
        copy(this, carGroup)
        return carGroup
    }

    /**
     * Cars are rebuilt field by field, and nullable fields are copied only when they are present.
     * Each child group is created and attached to destination before recursion fills it. Every
     * node must be a CarGroup, or the cast throws ClassCastException.
     */
    private fun copy(source: CarGroup, destination: CarGroup) {
        source.leafs.forEach {
            val car = Car(it.id.copy(),
                    it.name.copy(), it.type,
                    it.mnfId?.copy(),
                    it.phone?.copy(),
                    it.garageNumber?.copy(),
                    it.status)
            destination.leafs.add(car)
        }
        source.nodes.forEach {
            it as CarGroup
            val carGroup = CarGroup(it.groupId.copy(), it.name.copy(), sizeFolder = it.getUniqueCount())
            destination.nodes.add(carGroup)
            copy(it, carGroup)
        }
    }

    /**
     * Cars with no status are always removed. Example: with filters A enabled and B disabled, a
     * car whose status is disabled is removed and an enabled one stays. If no filter is enabled,
     * only cars without a status are removed.
     */
    fun getAllByStatus(statuses: Collection<Status>) = apply {
        val recursiveWrapper = RecursiveWrapper(this)
        recursiveWrapper.traverse({
            if (it is Car) {
                val status = it.status
                if (status == null || shouldRemoveCar(statuses, status)) {
                    removeCar(it)
                }
            } else if (it is CarGroup) {
                if (isGroupEmpty(it)) {
                    removeCarGroup(it)
                }
            }
        }, RecursiveWrapper.Direction.Reverse)
    }

    // A car is filtered out when some status filter is enabled but its own status is not
    private fun shouldRemoveCar(statuses: Collection<Status>, status: Status) =
            statuses.any { it.isEnabled } && !status.isEnabled

    private fun isGroupEmpty(carGroup: CarGroup) =
            carGroup.leafs.isEmpty() && carGroup.nodes.isEmpty()

    /**
     * Compares groupId only; name, children and sizeFolder are ignored.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        return groupId == (other as CarGroup).groupId
    }

    override fun hashCode() = groupId.hashCode()
}
