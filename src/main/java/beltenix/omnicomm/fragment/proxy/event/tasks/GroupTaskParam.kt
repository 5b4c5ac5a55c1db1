/*
 * Maps a car id to its events. `requiredCars` selects which of these lists GroupTask merges.
 */
package beltenix.omnicomm.fragment.proxy.event.tasks

import beltenix.omnicomm.system.car.Car
import beltenix.omnicomm.system.report.events.dao.soap.response.EventsObjectEvent

data class GroupTaskParam(
    val requiredCars: Set<Car>,
    val events: HashMap<Long, ArrayList<EventsObjectEvent>>
)
