/*
 * Passes each notification's ReportInputGeozone to the callback; any other argument, null
 * included, makes the cast throw.
 */
package beltenix.omnicomm.system.report

import java.util.Observable
import java.util.Observer

open class ReportInputObserverGeozone(private val onReportInput: (ReportInputGeozone) -> Unit) : Observer {

    override fun update(o: Observable?, arg: Any?) {
        onReportInput(arg as ReportInputGeozone)
    }
}
