/*
 * Holds the name given to the root group and the callback that receives the result.
 */
package beltenix.omnicomm.system.car.system

import beltenix.omnicomm.system.car.CarGroup
import beltenix.omnicomm.system.car.Name

class GetRootCarGroupParam(val rootName: Name, val callback: (CarGroup) -> Unit)
