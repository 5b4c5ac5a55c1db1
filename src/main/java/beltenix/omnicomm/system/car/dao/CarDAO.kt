package beltenix.omnicomm.system.car.dao

import beltenix.omnicomm.data.entities.tree.ActivityVehicle
import beltenix.omnicomm.data.entities.tree.TreeGroup
import beltenix.omnicomm.system.car.CarGroup
import beltenix.omnicomm.system.service.session.SessionId

/**
 * Builds the vehicle tree and fills in each vehicle's status.
 */
interface CarDAO {
    /**
     * Null when the tree holds no vehicles at all.
     */
    @Throws(Exception::class)
    fun getCarGroups(sessionId: SessionId, treeGroup: TreeGroup): CarGroup?

    /**
     * Sets the status of every car in carGroup from list and returns the same group.
     */
    @Throws(Exception::class)
    fun getCarGroupWithStates(sessionId: SessionId, carGroup: CarGroup, list: List<ActivityVehicle>): CarGroup
}
