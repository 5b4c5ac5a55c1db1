/*
 * Holds the name to filter by and the callback that receives the matching group.
 */
package beltenix.omnicomm.system.car.system

import beltenix.omnicomm.system.car.CarGroup
import beltenix.omnicomm.system.car.Name

class GetCarGroupByNameParam(val name: Name, val callback: (CarGroup) -> Unit)
