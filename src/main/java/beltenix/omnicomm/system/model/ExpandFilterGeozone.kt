/*
 * Set of expand flags, one per geozone group id, seeded from a group's ids.
 */
package beltenix.omnicomm.system.model

import beltenix.omnicomm.system.geozone.GeozoneGroup
import beltenix.omnicomm.system.geozone.Id

class ExpandFilterGeozone : HashSet<ExpandGeozone>() {

    fun fillFromGeozoneGroup(geozoneGroup: GeozoneGroup, isAllExpanded: Boolean) {
        val ids = geozoneGroup.getGroupIds()
        // ids.first() throws on an empty id list. The first id is always expanded, and the rest
        // take isAllExpanded.
        val commonId = ids.first()
        addExpand(commonId.id, true)
        (ids - commonId).forEach { baseId -> addExpand(baseId.id, isAllExpanded) }
    }

    private fun addExpand(id: Id, state: Boolean) {
        // An id already in the set is not replaced, because equality ignores state and add keeps
        // the existing entry.
        add(ExpandGeozone(id, state))
    }

}
