/*
 * Declares an assentReport and a dissentReport call, each taking a ReportInputObserver together
 * with an ExceptionHandler in the same parameter order.
 */
package beltenix.omnicomm.fragment

import beltenix.omnicomm.system.exception.handler.ExceptionHandler
import beltenix.omnicomm.system.report.ReportInputObserver

interface ReportInputRegistrator {
    fun assentReport(observer: ReportInputObserver, exceptionHandler: ExceptionHandler)
    fun dissentReport(observer: ReportInputObserver, exceptionHandler: ExceptionHandler)
}
