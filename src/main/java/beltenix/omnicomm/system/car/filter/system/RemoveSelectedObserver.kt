/*
 * Unregisters the given observer from the car model's id filter, so it stops getting add and
 * remove messages.
 */
package beltenix.omnicomm.system.car.filter.system

import beltenix.omnicomm.system.AuthorizedSystem
import beltenix.omnicomm.system.exception.handler.ExceptionHandler
import beltenix.omnicomm.system.model.CarModel
import beltenix.omnicomm.system.service.session.Session

class RemoveSelectedObserver(
    exceptionHandler: ExceptionHandler
) : AuthorizedSystem<RemoveSelectedObserverParam>(exceptionHandler) {
    /**
     * Observable.deleteObserver leaves the filter unchanged when this observer was never
     * registered.
     */
    override fun call(param: RemoveSelectedObserverParam, session: Session) {
        (application.database.getModel(CarModel::class) as CarModel)
            .idFilter.deleteObserver(param.observer)
    }
}
