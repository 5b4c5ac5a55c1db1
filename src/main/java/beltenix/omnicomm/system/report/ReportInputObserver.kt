/*
 * Passes each notification's ReportInput to the callback; any other argument, null included, makes
 * the cast throw.
 */
package beltenix.omnicomm.system.report

import java.util.Observable
import java.util.Observer

open class ReportInputObserver(private val onReportInput: (ReportInput) -> Unit) : Observer {

    override fun update(o: Observable?, arg: Any?) {
        onReportInput(arg as ReportInput)
    }
}
