/*
 * Supplies a ReportInputRegistrator whose assent and dissent calls do nothing.
 */
package beltenix.omnicomm.fragment.proxy.event

import beltenix.omnicomm.fragment.ReportInputRegistrator
import beltenix.omnicomm.system.exception.handler.ExceptionHandler
import beltenix.omnicomm.system.report.ReportInputObserver

class FakeRegistrator {
    /**
     * Because the companion implements the interface, the bare name FakeRegistrator works as a
     * ReportInputRegistrator.
     */
    companion object : ReportInputRegistrator {
        override fun assentReport(observer: ReportInputObserver, exceptionHandler: ExceptionHandler) {

        }

        override fun dissentReport(observer: ReportInputObserver, exceptionHandler: ExceptionHandler) {

        }

    }
}
