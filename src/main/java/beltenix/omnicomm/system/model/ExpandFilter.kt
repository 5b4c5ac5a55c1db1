/*
 * Set of expand flags, one per car group id, seeded from a group's ids.
 */
package beltenix.omnicomm.system.model

import beltenix.omnicomm.system.car.CarGroup
import beltenix.omnicomm.system.car.Id

class ExpandFilter : HashSet<Expand>() {

    fun fillFromCarGroup(carGroup: CarGroup, isAllExpanded: Boolean) {
        val ids = carGroup.getGroupIds()
        // ids.first() throws if the group has no ids. The first id is always expanded, and the
        // rest take isAllExpanded.
        val commonId = ids.first()
        addExpand(commonId.id, true)
        (ids - commonId).forEach { baseId -> addExpand(baseId.id, isAllExpanded) }
    }

    private fun addExpand(id: Id, state: Boolean) {
        // HashSet.add keeps an existing entry with the same id, so its earlier state survives.
        add(Expand(id, state))
    }

}
