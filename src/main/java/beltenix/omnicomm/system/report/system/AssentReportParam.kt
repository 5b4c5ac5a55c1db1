/*
 * Carries the observer to register and an optional view for posting.
 */
package beltenix.omnicomm.system.report.system

import android.view.View
import beltenix.omnicomm.system.report.ReportInputObserver

data class AssentReportParam (val observer: ReportInputObserver, val view: View?)
