/*
 * Passes the car model's expandFilter collection to the caller's callback during call.
 */
package beltenix.omnicomm.system.car.filter.system

import beltenix.omnicomm.system.AuthorizedSystem
import beltenix.omnicomm.system.exception.handler.ExceptionHandler
import beltenix.omnicomm.system.model.CarModel
import beltenix.omnicomm.system.service.session.Session

class GetExpands(exceptionHandler: ExceptionHandler)
    : AuthorizedSystem<GetExpandsParam>(exceptionHandler) {
    override fun call(param: GetExpandsParam, session: Session) {
        val model = application.database.getModel(CarModel::class) as CarModel
        // Unlike GetSelectedIds, the callback runs once even when the collection is empty.
        param.callback.invoke(model.expandFilter)
    }
}
