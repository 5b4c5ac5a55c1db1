/*
 * Holds the statuses to filter by and the callback that receives the filtered group.
 */
package beltenix.omnicomm.system.car.system

import beltenix.omnicomm.system.car.CarGroup
import beltenix.omnicomm.system.car.Status

class GetCarGroupByStatusParam(val statuses: Collection<Status>, val callback: (CarGroup) -> Unit)
