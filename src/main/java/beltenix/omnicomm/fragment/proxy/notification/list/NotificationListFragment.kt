/*
 * Shows the notification list and feeds it report data through a presenter that can only be built
 * once the view exists. onViewCreated builds the presenter and the report observer that wraps it.
 * onStart registers the observer and starts the presenter. onStop undoes both and asks a host
 * ReportActivity to update its time range. onDetach destroys the presenter.
 */
package beltenix.omnicomm.fragment.proxy.notification.list

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import beltenix.omnicomm.activity.application.ApplicationActivity
import beltenix.omnicomm.activity.report.ReportActivity
import beltenix.omnicomm.fragment.proxy.RegistratorFragment
import beltenix.omnicomm.system.exception.handler.IgnoreHandler
import beltenix.omnicomm.system.report.ReportInput
import beltenix.omnicomm.system.report.ReportInputObserver
import beltenix.omnicomm.system.report.notifications.Notification
import beltenix.omnicomm.view.notification.NotificationListView

import ru.cydelio.omnicomm.R

class NotificationListFragment: RegistratorFragment() {

    private lateinit var curView: View
    private lateinit var presenter: NotificationListPresenter

    /**
     * Null when the host is not a ReportActivity, and updateTimeRange in onStop is then skipped.
     */
    private var reportActivity: ReportActivity? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is ReportActivity) reportActivity = context
    }



    private lateinit var reportInputObserver: ReportInputObserver
    /**
     * These default to no-ops. createPresenter passes on whatever the setters hold at that moment,
     * so a setter called afterwards never reaches the presenter.
     */
    private var onClick:      (Notification) -> Unit = {}
    private var onZoom:       (Notification) -> Unit = {}
    private var onClear:      ()             -> Unit = {}

    fun setClick      (onClick: (Notification) -> Unit)     { this.onClick = onClick }
    fun setCarZoom(onZoom: (Notification) -> Unit)           { this.onZoom = onZoom }
    fun setClear      (onClear: ()             -> Unit)     { this.onClear = onClear }

    companion object {
        fun newInstance() = NotificationListFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_notification_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        curView = view
        createPresenter()
    }

    private fun createPresenter() {
        curView?.let {
            // The root view of the inflated layout must be a NotificationListView, or this cast
            // throws ClassCastException.
            val view = it as NotificationListView
            val param = NotificationListPresenterCreatorParam(
                this,
                view,
                onClick,
                onZoom,
                onClear
            )
            // isTablet picks the request: true builds the tablet presenter, false builds the phone
            // presenter.
            presenter =
                NotificationListPresenterCreator(param).get(ApplicationActivity.isTablet(resources))
            reportInputObserver =
                ReportInputObserver(presenter::onReportInput)
            presenter.create()
        }
    }

    fun onSearch(text: String) { syncThread { presenter.onSearch(text) } }

    fun onReportInput(reportInput: ReportInput) =
        if (::presenter.isInitialized) {
            presenter.onReportInput(reportInput)
        } else
            try {
                createPresenter()
                presenter.onReportInput(reportInput)
            } catch (e: Exception) {
                Log.d("qqqqq", e.toString())
            }

    override fun onStart() {
        super.onStart()
        // Both reportInputObserver and presenter are lateinit values set by createPresenter, which
        // onViewCreated has already run.
        reportInputRegistrator.assentReport(reportInputObserver, IgnoreHandler)
        presenter.start()
    }

    override fun onStop() {
        // Reverses onStart: the observer is unregistered first, then the host range is updated and
        // the presenter is stopped.
        reportInputRegistrator.dissentReport(reportInputObserver, IgnoreHandler)
        reportActivity?.updateTimeRange()
        presenter.stop()
        super.onStop()
    }

    override fun onDetach() {
        reportActivity = null
        // The presenter is never built if the view was never created, so it is destroyed only when
        // initialized.
        if (::presenter.isInitialized)
            presenter.destroy()
        super.onDetach()
    }

    fun scrollToPosition(position: Int) {
        // requireView throws IllegalStateException when there is no view. The layout must contain
        // a RecyclerView with the id notifications.
        requireView().findViewById<RecyclerView>(R.id.notifications).scrollToPosition(position)
    }

}
