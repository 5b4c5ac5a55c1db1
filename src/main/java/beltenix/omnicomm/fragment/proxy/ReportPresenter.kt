/*
 * Base for report presenters bound to a ReportFragment. create builds the transaction helper, a
 * listener registered through the fragment's command queue, and a proxy registrator over the
 * fragment's view. Received report input goes to the subclass's onReportInput, and errors go to
 * child fragments through the proxy registrator. Committed input is pushed to the children inside
 * fragment.syncThread. The lateinit fields are set only in create, so start, stop, onCommit and
 * error delivery must come after it.
 */
package beltenix.omnicomm.fragment.proxy

import android.os.Bundle
import android.view.View
import beltenix.omnicomm.fragment.CommandQueueReportInputRegistrator
import beltenix.omnicomm.system.car.Name
import beltenix.omnicomm.system.report.ReportInput

abstract class ReportPresenter(val fragment: ReportFragment) {

    lateinit var proxyRegistrator: ProxyRegistrator
        private set
    lateinit var transactions: FragmentTransactions
        private set
    private lateinit var listener: ReportInputListener
    protected var isSplitEnabled: Boolean = false

    open val name: Name?
        get() = null

    abstract val layoutId: Int

    open fun canSearch() = false

    abstract fun onReportInput(reportInput: ReportInput)

    open fun create(savedInstanceState: Bundle?) {
        val manager = fragment.childFragmentManager

        // fragment.view!! throws if the fragment has no view yet, so create must run once the view
        // exists.
        transactions = FragmentTransactions(fragment.view!!, manager)
        val registrator = CommandQueueReportInputRegistrator({ fragment.commandQueue }, fragment.view)
        listener = ReportInputListener(registrator, this::onReportInput, this::onException)
        proxyRegistrator = ProxyRegistrator(fragment.view!!)
    }

    abstract fun destroy()

    fun onCommit(reportInput: ReportInput) {
        fragment.syncThread {
            proxyRegistrator.pushReportInputToChildren(reportInput)
        }
    }

    open fun setupSearch() {}

    private fun onException(e: Exception) {
        proxyRegistrator.pushExceptionToChildren(e)
    }

    open fun start() {
        listener.start()
    }

    open fun stop() {
        listener.stop()
    }

    protected fun View.setFixedWidth(size: Int) {
        val params = layoutParams
        params.width = size
        // Assigning layoutParams back, rather than only changing width, makes the view request a
        // new layout.
        layoutParams = params
    }

    fun setIsSplitEnabled(isSplitEnabled: Boolean) {
        this.isSplitEnabled = isSplitEnabled
    }
}
