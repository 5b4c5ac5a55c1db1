/*
 * Fans report input and exceptions out to registered observers, each paired with its own exception
 * handler. It remembers the latest input so that observers registering later still receive it.
 */
package beltenix.omnicomm.fragment.proxy

import android.view.View

import java.lang.ref.WeakReference

import beltenix.omnicomm.fragment.ReportInputRegistrator
import beltenix.omnicomm.system.exception.handler.ExceptionHandler
import beltenix.omnicomm.system.report.ReportInput
import beltenix.omnicomm.system.report.ReportInputObserver

class ProxyRegistrator(
	view: View
) : ReportInputRegistrator {

	private val viewWeakReference = WeakReference<View>(view)
	private var observers = HashMap<ReportInputObserver, ExceptionHandler>()
	private var lastReportInput: ReportInput? = null

	override fun assentReport(observer: ReportInputObserver, exceptionHandler: ExceptionHandler) {
		observers[observer] = exceptionHandler
		val pendingInput = lastReportInput
		// The replay is posted to the view's queue. It runs only if the observer is still
		// registered and no newer input arrived in the meantime, since a newer push already
		// reached the observer directly. If the view has been collected, nothing is replayed.
		viewWeakReference.get()?.post {
			if (observers.containsKey(observer) && lastReportInput === pendingInput) {
				pendingInput?.let {
					observer.update(null, it)
				}
			}
		}
	}

	override fun dissentReport(observer: ReportInputObserver, exceptionHandler: ExceptionHandler) {
		observers.remove(observer)
	}

	fun pushReportInputToChildren(reportInput: ReportInput) {
		observers.keys.forEach { it.update(null, reportInput) }
		lastReportInput = reportInput
	}

	fun pushExceptionToChildren(exception: Exception) {
		observers.values.forEach { it.handle(exception) }
	}
}
