/*
 * Converts a TreeGroupGeozone tree into GeozoneGroup objects, mapping each group and leaf
 * recursively and skipping groups that hold nothing.
 */
package beltenix.omnicomm.system.geozone

import java.util.concurrent.CopyOnWriteArrayList
import beltenix.omnicomm.data.entities.geozones.TreeGroupGeozone

class GeozoneSoapDAO: GeozoneDAO {
    @Throws(Exception::class)
    override fun getGeozoneGroups(treeGroup: TreeGroupGeozone): GeozoneGroup? {
        return map(treeGroup)
    }

    fun map(treeGroup: TreeGroupGeozone): GeozoneGroup? {
        // Returning null here makes mapNotNull drop the branch; a parent whose children were all
        // dropped still survives, with an empty node list, as long as it had children.
        if (treeGroup.objects.isEmpty() && treeGroup.children.isEmpty()) return null
        return GeozoneGroup(
            Id(treeGroup.autocheck_id.toString()),
            Name(treeGroup.name),
            treeGroup.autocheck_id,
            treeGroup.children.mapNotNull { map(it) }.run(::CopyOnWriteArrayList),
            treeGroup.objects.map { it.mapGeozone() }.run(::CopyOnWriteArrayList)
        )
    }

    private fun TreeGroupGeozone.Leaf.mapGeozone(): Geozone =
        Geozone(name = Name(name), autocheck_id = autocheck_id, id = Id(autocheck_id.toString()))
}
