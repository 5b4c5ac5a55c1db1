/*
 * Mirrors the assentReport/dissentReport pair with ReportInputObservableGeozone parameters. It
 * declares no supertype, so it is independent of ReportInputRegistrator and one class may
 * implement both.
 */
package beltenix.omnicomm.fragment

import beltenix.omnicomm.system.exception.handler.ExceptionHandler
import beltenix.omnicomm.system.report.ReportInputObservableGeozone

interface ReportInputRegistratorGeozone {
    fun assentReport(observer: ReportInputObservableGeozone, exceptionHandler: ExceptionHandler)
    fun dissentReport(observer: ReportInputObservableGeozone, exceptionHandler: ExceptionHandler)
}
