/*
 * Adapts two plain callbacks into the observer and exception handler a registrator expects, and
 * keeps them registered between start and stop.
 */
package beltenix.omnicomm.fragment.proxy

import beltenix.omnicomm.fragment.ReportInputRegistrator
import beltenix.omnicomm.system.exception.handler.CallbackExceptionHandler
import beltenix.omnicomm.system.exception.handler.IgnoreHandler
import beltenix.omnicomm.system.report.ReportInput
import beltenix.omnicomm.system.report.ReportInputObserver

class ReportInputListener(
	private val registrator: ReportInputRegistrator,
	private val onReportInput: (ReportInput) -> Unit,
	private val onException: (Exception) -> Unit) {

	/**
	 * The observer and handler are created once per listener, so stop passes the same instances
	 * that start registered and the registrator can find them to remove.
	 */
	private val observer = ReportInputObserver { reportInput ->
		onReportInput(reportInput)
	}

	private val exceptionHandler = CallbackExceptionHandler(IgnoreHandler) { exception ->
		onException(exception)
	}

	private fun onReportInput(reportInput: ReportInput) {
		onReportInput.invoke(reportInput)
	}

	private fun onException(exception: Exception) {
		onException.invoke(exception)
	}

	fun start() {
		registrator.assentReport(observer, exceptionHandler)
	}

	fun stop() {
		registrator.dissentReport(observer, exceptionHandler)
	}
}
