/*
 * Removes from the car model's id filter each selected entry whose id matches the given unique,
 * or, for a car group, any of its ids.
 */
package beltenix.omnicomm.system.car.filter.system

import beltenix.omnicomm.system.AuthorizedSystem
import beltenix.omnicomm.system.car.CarGroup
import beltenix.omnicomm.system.exception.handler.ExceptionHandler
import beltenix.omnicomm.system.model.CarModel
import beltenix.omnicomm.system.service.session.Session

class DeselectId(exceptionHandler: ExceptionHandler)
    : AuthorizedSystem<DeselectIdParam>(exceptionHandler) {

    override fun call(param: DeselectIdParam, session: Session) {
        val model = application.database.getModel(CarModel::class) as CarModel
        // A CarGroup deselects every id from getAllIds, while any other unique deselects only its
        // own id.
        val toDelete = when(param.unique) {
            is CarGroup -> param.unique.getAllIds()
            else -> listOf(param.unique.id)
        }
        // Matching by id picks the filter's own stored elements, collected into a new list before
        // removal, and observers get a Remove message even when nothing matched.
        model.idFilter.removeAll (
                model.idFilter.selected
                .filter { toDelete.contains(it.id) }
        )
    }
}
