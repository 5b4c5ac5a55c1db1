/*
 * Replaces the time filter's range on the shared TimeModel with the supplied value, which later
 * GetTimeRange calls then read.
 */
package beltenix.omnicomm.system.time.system

import beltenix.omnicomm.system.AuthorizedSystem
import beltenix.omnicomm.system.exception.handler.ExceptionHandler
import beltenix.omnicomm.system.model.TimeModel
import beltenix.omnicomm.system.service.session.Session

class RangeUpdate(exceptionHandler: ExceptionHandler) :
    AuthorizedSystem<RangeUpdateParam>(exceptionHandler) {

    override fun call(param: RangeUpdateParam, session: Session) {
        val timeModel =
            application.database.getModel(TimeModel::class) as TimeModel
        // Assigning the property replaces the whole range; no merging with the previous range
        // happens here.
        timeModel.timeFilter.timeRange = param.timeRange
    }
}
