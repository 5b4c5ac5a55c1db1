/*
 * Registers a report input observer on the report model. It then posts one update to the given
 * view, so the observer gets the model's current input right away.
 */
package beltenix.omnicomm.system.report.system

import beltenix.omnicomm.system.AuthorizedSystem
import beltenix.omnicomm.system.exception.handler.ExceptionHandler
import beltenix.omnicomm.system.model.ReportModel
import beltenix.omnicomm.system.service.session.Session

class AssentReport(exceptionHandler: ExceptionHandler)
    : AuthorizedSystem<AssentReportParam> (exceptionHandler){

    override fun call(param: AssentReportParam, session: Session) {
        val model = application.database.getModel(ReportModel::class) as ReportModel
        model.addObserver(param.observer)
        // When view is null nothing is posted, so no immediate update happens here.
        param.view?.post { param.observer.update(model, model.getCurrentInput()) }
    }

}
