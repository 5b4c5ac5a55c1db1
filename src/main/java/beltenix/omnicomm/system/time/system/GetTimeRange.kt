/*
 * Reads the time filter's current range from the shared TimeModel and passes it to a
 * caller-supplied callback, because call returns nothing.
 */
package beltenix.omnicomm.system.time.system

import beltenix.omnicomm.system.AuthorizedSystem
import beltenix.omnicomm.system.exception.handler.ExceptionHandler
import beltenix.omnicomm.system.model.TimeModel
import beltenix.omnicomm.system.service.session.Session

class GetTimeRange(exceptionHandler: ExceptionHandler): AuthorizedSystem<GetTimeRangeParam>(exceptionHandler) {

    override fun call(param: GetTimeRangeParam, session: Session) {
        val timeModel =
            application.database.getModel(TimeModel::class) as TimeModel
        // The callback runs inside call, before it returns, and sees whatever range RangeUpdate
        // last stored.
        param.onGetTimeRange.invoke(timeModel.timeFilter.timeRange)
    }
}
