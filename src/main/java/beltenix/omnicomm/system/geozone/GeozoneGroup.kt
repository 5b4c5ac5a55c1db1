/*
 * Holds a tree of geozone groups whose leaves are geozones, and answers queries over it by walking
 * the whole tree with RecursiveWrapper and collecting the results into sets. The query methods
 * collect ids, geozones, groups or a distinct count. getAllByName instead prunes this very tree
 * through removeGeozone and removeGeozoneGroup, so a caller that needs the full tree afterwards
 * must work on copy(). A group's identity for equals, hashCode and set membership is its id alone.
 */
package beltenix.omnicomm.system.geozone

import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CopyOnWriteArraySet
import beltenix.omnicomm.pattern.composite.Node
import beltenix.omnicomm.pattern.composite.RecursiveWrapper
import beltenix.omnicomm.pattern.composite.RecursiveWrapper.Direction

class GeozoneGroup(override val id: Id, var name: Name, var autocheck_id: Int,
                   override val nodes: CopyOnWriteArrayList<Node<Geozone>> = CopyOnWriteArrayList(),
                   override val leafs: CopyOnWriteArrayList<Geozone> = CopyOnWriteArrayList()):
    Node<Geozone>, Unique  {
    /**
     * Backs Unique.autocheckId with the mutable constructor value, so later changes to
     * autocheck_id show through.
     */
    override val autocheckId get() = autocheck_id
    fun getNameGroup(): Name = name

    /**
     * Deep copy: the new root gets a copied id and name, then the private copy fills in rebuilt
     * geozones and recursively copied subgroups.
     */
    fun copy(): GeozoneGroup = GeozoneGroup(id.copy(), name.copy(), autocheck_id).also {
        carGroup -> copy(this, carGroup)
    }

    /**
     * Checks only direct children, so a group that holds just empty subgroups is not counted as
     * empty.
     */
    private fun isGroupEmpty(geozoneGroup: GeozoneGroup): Boolean =
        geozoneGroup.leafs.isEmpty() && geozoneGroup.nodes.isEmpty()

    // Filters this tree in place: drops geozones not matching the name and groups left empty
    fun getAllByName(name: Name): GeozoneGroup {
        // A group is judged empty at the moment it is visited.
        RecursiveWrapper(this).traverse({
            when (it) {
                is Geozone -> {
                    if (!it.name.contains(name)) {
                        removeGeozone(it)
                    }
                }
                is GeozoneGroup -> if (isGroupEmpty(it)) removeGeozoneGroup(it)
            }
        }, Direction.Reverse)
        return this
    }

    fun getAllIds() : Collection<Id> {
        return CopyOnWriteArraySet<Id>().also {
            list ->
            RecursiveWrapper(this).traverse({
                // Every visited element is cast to Unique, and the set keeps each id once.
                list.add((it as Unique).id)
            }, Direction.Front)
        }
    }

    fun getAllGeozone() : Collection<Geozone> {
        return CopyOnWriteArraySet<Geozone>().also { list ->
            val wrapper = RecursiveWrapper(this)
            wrapper.traverse({ it ->
                if (it is Geozone) {
                    list.add(it)
                }
            }, Direction.Front)
        }
    }

    /**
     * Counts distinct geozone ids: two geozones with id 7 in different groups count as 1.
     */
    fun getUniqueCount(): Int {
        return CopyOnWriteArraySet<Id>().also { list ->
            RecursiveWrapper(this).traverse({
                if (it is Geozone) {
                    list.add(it.id)
                }
            }, Direction.Front)
        }.size
    }

    fun getGroupIds() : Collection<Unique> {
        return CopyOnWriteArraySet<Unique>().also {
                list -> RecursiveWrapper(this).traverse({
            // Groups are deduplicated by id, because equals compares only ids.
            if (it is GeozoneGroup){
                list.add(it)
            }
        }, Direction.Front)
        }
    }

    fun getIds() : Collection<Unique> {
        return CopyOnWriteArraySet<Unique>().also { list ->
            RecursiveWrapper(this).traverse({
                    if (it is Geozone) {
                        list.add(it)
                    }
                }, Direction.Front)
        }
    }

    /**
     * When several geozones share the id, the last one visited wins.
     */
    fun getGeozoneById(id: Id):Geozone? {
        var geozone: Geozone? = null
        RecursiveWrapper(this).traverse({
            if (it is Geozone && it.id == id) {
                geozone = it
            }
        }, Direction.Reverse)
        return geozone
    }

    /**
     * Removes the geozone from every group in the tree whose leafs contain it, matching by Geozone
     * equals.
     */
    private fun removeGeozone(geozone: Geozone) {
        RecursiveWrapper(this).traverse({
            when (it) {
                is GeozoneGroup -> {
                    if (it.leafs.contains(geozone)) {
                        it.leafs.remove(geozone)
                    }
                }
            }
        }, Direction.Reverse)
    }

    /**
     * Matches by GeozoneGroup equals, so every subgroup with the same id is detached from its
     * parent.
     */
    private fun removeGeozoneGroup(carGroup: GeozoneGroup) {
        RecursiveWrapper(this).traverse({
            when (it) {
                is GeozoneGroup -> {
                    if (it.nodes.contains(carGroup)) {
                        it.nodes.remove(carGroup)
                    }
                }
            }
        }, Direction.Front)
    }

    private fun copy(source: GeozoneGroup, destination: GeozoneGroup){
        for (c in source.leafs) {
            destination.leafs.add(Geozone(c.name.copy(), c.autocheck_id, c.geozoneTypeName,
                c.geometryTypeName, c.statusName, c.uuid, c.color, c.id.copy(),
                c.rootGroupId, c.geozoneTypeId, c.transparency, c.geometryTypeId,
                c.lineWidth, c.status, c.countPoints, c.radius, c.latitude, c.longitude, c.points))
        }
        for (dto in source.nodes) {
            // Every child node must be a GeozoneGroup; any other Node implementation makes this
            // cast throw ClassCastException.
            dto as GeozoneGroup
            val copy = GeozoneGroup(dto.id.copy(), dto.name.copy(),
                dto.autocheck_id)
            destination.nodes.add(copy)
            // Children are added in source order and then filled recursively, so the copy mirrors
            // the shape of the source.
            copy(dto, copy)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as GeozoneGroup
        if (id != other.id) return false
        return true
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }
}
