/*
 * Narrows a car group to the entries matching one name by handing the stored name to the group's
 * getAllByName.
 */
package beltenix.omnicomm.system.model

import beltenix.omnicomm.system.car.CarGroup
import beltenix.omnicomm.system.car.Name

class CarGroupByNameFactory(private val name: Name) :
    CarGroupFilterFactory<Name>(name) {

    override fun get(request: CarGroup): CarGroup {
        return request.getAllByName(name)
    }

}
