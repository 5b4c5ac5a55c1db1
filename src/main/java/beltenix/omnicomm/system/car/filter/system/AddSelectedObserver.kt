/*
 * Registers the given observer on the car model's id filter, so that it receives a Message on each
 * later add or remove.
 */
package beltenix.omnicomm.system.car.filter.system

import beltenix.omnicomm.system.AuthorizedSystem
import beltenix.omnicomm.system.exception.handler.ExceptionHandler
import beltenix.omnicomm.system.model.CarModel
import beltenix.omnicomm.system.service.session.Session

class AddSelectedObserver(exceptionHandler: ExceptionHandler)
    : AuthorizedSystem<AddSelectedObserverParam>(exceptionHandler) {
    override fun call(param: AddSelectedObserverParam, session: Session) {
        // The cast throws ClassCastException if the database returns some other model type.
        val model = application.database.getModel(CarModel::class) as CarModel
        model.idFilter.addObserver(param.observer)
    }

}
