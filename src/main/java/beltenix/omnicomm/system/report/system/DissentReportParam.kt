/*
 * Carries only the observer to remove, because nothing is posted.
 */
package beltenix.omnicomm.system.report.system

import beltenix.omnicomm.system.report.ReportInputObserver

data class DissentReportParam (val observer: ReportInputObserver)
