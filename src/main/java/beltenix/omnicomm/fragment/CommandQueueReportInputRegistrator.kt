/*
 * Turns assent and dissent report requests into commands on a command queue. Each call wraps the
 * matching report, built with the caller's exception handler, together with its parameters in a
 * SystemToCommand and puts it on the queue.
 */
package beltenix.omnicomm.fragment

import android.view.View

import beltenix.omnicomm.system.application.command.CommandQueue
import beltenix.omnicomm.system.command.SystemToCommand
import beltenix.omnicomm.system.exception.handler.ExceptionHandler
import beltenix.omnicomm.system.report.ReportInputObserver
import beltenix.omnicomm.system.report.system.AssentReport
import beltenix.omnicomm.system.report.system.AssentReportParam
import beltenix.omnicomm.system.report.system.DissentReport
import beltenix.omnicomm.system.report.system.DissentReportParam

/**
 * The queue is fetched through the function on every call rather than held, so each put goes to
 * whichever queue it returns at that moment; the view is passed only with assent.
 */
open class CommandQueueReportInputRegistrator(val getCommandQueue: () -> CommandQueue,
                                              val view: View?): ReportInputRegistrator {

    override fun assentReport(observer: ReportInputObserver, exceptionHandler: ExceptionHandler) {
        getCommandQueue().put(
                SystemToCommand(AssentReport(exceptionHandler), AssentReportParam(observer, view))
        )
    }

    override fun dissentReport(observer: ReportInputObserver, exceptionHandler: ExceptionHandler) {
        getCommandQueue().put(
                SystemToCommand(DissentReport(exceptionHandler), DissentReportParam(observer))
        )
    }

}
