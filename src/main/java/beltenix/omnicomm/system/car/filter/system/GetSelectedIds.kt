/*
 * Hands the car model's current selection to the caller's callback.
 */
package beltenix.omnicomm.system.car.filter.system

import beltenix.omnicomm.system.AuthorizedSystem
import beltenix.omnicomm.system.exception.handler.ExceptionHandler
import beltenix.omnicomm.system.model.CarModel
import beltenix.omnicomm.system.service.session.Session

class GetSelectedIds(exceptionHandler: ExceptionHandler)
    : AuthorizedSystem<GetSelectedIdsParam>(exceptionHandler) {
    override fun call(param: GetSelectedIdsParam, session: Session) {
        val model = application.database.getModel(CarModel::class) as CarModel

        // With an empty selection the callback never runs. Otherwise it gets the filter's live
        // backing collection rather than a snapshot.
        model.idFilter.selected
            .takeIf { !it.isEmpty() }
            ?.let { param.callback.invoke(it) }
    }
}
