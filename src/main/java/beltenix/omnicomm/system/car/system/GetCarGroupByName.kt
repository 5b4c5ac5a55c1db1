/*
 * Applies a name filter to the shared car model and passes the resulting filtered group to the
 * caller's callback.
 */
package beltenix.omnicomm.system.car.system

import beltenix.omnicomm.system.AuthorizedSystem
import beltenix.omnicomm.system.exception.handler.ExceptionHandler
import beltenix.omnicomm.system.model.CarGroupByNameFactory
import beltenix.omnicomm.system.model.CarModel
import beltenix.omnicomm.system.service.session.Session

class GetCarGroupByName(exceptionHandler: ExceptionHandler) : AuthorizedSystem<GetCarGroupByNameParam>(exceptionHandler) {

    override fun call(param: GetCarGroupByNameParam, session: Session) {
        val carModel = application.database.getModel(CarModel::class) as CarModel
        // The old name filter is removed first, so each call replaces it. An empty name leaves the
        // model with no name filter.
        carModel.RemoveFilter(CarGroupByNameFactory::class)
        if (isFilterRequired(param))
            carModel.AddFilter(CarGroupByNameFactory(param.name))
        // The callback runs only when the model has a filtered group.
        carModel.filteredGroup?.let(param.callback)
    }

    private fun isFilterRequired(param: GetCarGroupByNameParam) = param.name.toString().isNotEmpty()
}
