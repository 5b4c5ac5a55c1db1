/*
 * Narrows a car group to entries whose status is in the stored collection, using the group's
 * getAllByStatus.
 */
package beltenix.omnicomm.system.model

import beltenix.omnicomm.system.car.CarGroup
import beltenix.omnicomm.system.car.Status

class CarGroupByStatusFactory(private val statuses: Collection<Status>) :
    CarGroupFilterFactory<Collection<Status>>(statuses) {

    override fun get(request: CarGroup): CarGroup {
        return request.getAllByStatus(statuses)
    }

}
