/*
 * Replaces the status filter on the shared car model with one built from the given statuses, then
 * hands the filtered group to the callback.
 */
package beltenix.omnicomm.system.car.system

import beltenix.omnicomm.system.AuthorizedSystem
import beltenix.omnicomm.system.car.Status
import beltenix.omnicomm.system.exception.handler.ExceptionHandler
import beltenix.omnicomm.system.model.CarGroupByStatusFactory
import beltenix.omnicomm.system.model.CarModel
import beltenix.omnicomm.system.service.session.Session

class GetCarGroupByStatus(exceptionHandler: ExceptionHandler) : AuthorizedSystem<GetCarGroupByStatusParam>(exceptionHandler) {

    override fun call(param: GetCarGroupByStatusParam, session: Session) {
        val carModel = application.database.getModel(CarModel::class) as CarModel
        // Removing the previous status filter first means each call replaces it instead of adding
        // another.
        carModel.RemoveFilter(CarGroupByStatusFactory::class)
        // Unlike the name lookup, a filter is added even when the collection is empty.
        carModel.AddFilter(CarGroupByStatusFactory(param.statuses))
        // The callback is skipped when the model has no filtered group.
        carModel.filteredGroup?.let(param.callback)
    }

    private fun enableStatuses(collection: Collection<Status>, isEnabled: Boolean) {
        collection.forEach { it.isEnabled = isEnabled }
    }
}
