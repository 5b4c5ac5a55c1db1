package beltenix.omnicomm.system.time.system

import java.util.Observer

import beltenix.omnicomm.system.AuthorizedSystem
import beltenix.omnicomm.system.exception.handler.ExceptionHandler
import beltenix.omnicomm.system.model.TimeModel
import beltenix.omnicomm.system.service.session.Session

class AddRangeObserver(exceptionHandler: ExceptionHandler) :
    AuthorizedSystem<AddRangeObserverParam>(exceptionHandler) {

    override fun call(param: AddRangeObserverParam, session: Session) {
        val timeModel = application.database.getModel(TimeModel::class) as TimeModel
        // The cast throws ClassCastException unless the TimeRangeObserver also implements
        // java.util.Observer.
        timeModel.timeFilter.addObserver(param.observer as Observer)
    }
}
