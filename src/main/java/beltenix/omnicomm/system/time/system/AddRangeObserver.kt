/*
 * Adds the caller's observer to the time filter held by the shared TimeModel; RemoveObserverUpdate
 * later deletes it from that same filter.
 */
package beltenix.omnicomm.system.time.system

import beltenix.omnicomm.system.AuthorizedSystem
import beltenix.omnicomm.system.exception.handler.ExceptionHandler
import beltenix.omnicomm.system.model.TimeModel
import beltenix.omnicomm.system.service.session.Session

class AddRangeObserver(exceptionHandler: ExceptionHandler) :
    AuthorizedSystem<AddRangeObserverParam>(exceptionHandler) {

    override fun call(param: AddRangeObserverParam, session: Session) {
        // The `as` cast throws if the database returns any other model type.
        val timeModel = application.database.getModel(TimeModel::class) as TimeModel
        timeModel.timeFilter.addObserver(param.observer)
    }
}
