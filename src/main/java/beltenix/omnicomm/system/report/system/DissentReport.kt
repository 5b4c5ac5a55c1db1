/*
 * Counterpart of AssentReport: it looks up the report model and removes the given observer from
 * its observers.
 */
package beltenix.omnicomm.system.report.system

import beltenix.omnicomm.system.AuthorizedSystem
import beltenix.omnicomm.system.exception.handler.ExceptionHandler
import beltenix.omnicomm.system.model.ReportModel
import beltenix.omnicomm.system.service.session.Session

class DissentReport(exceptionHandler: ExceptionHandler)
    : AuthorizedSystem<DissentReportParam> (exceptionHandler){

    override fun call(param: DissentReportParam, session: Session) {
        val model = application.database.getModel(ReportModel::class) as ReportModel
        // Removal works on the observer instance passed, so use the same one that was registered.
        model.deleteObserver(param.observer)
    }

}
