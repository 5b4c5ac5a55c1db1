/*
 * Base presenter for a report screen. create builds the icon, report-bar, time-bar and toolbar
 * presenters from creators using the tablet flag, wires the drawer view, and then calls create on
 * each presenter. start and stop reach only the time bar. Back-stack changes are passed on to the
 * toolbar, icon and report-bar presenters. Subclasses supply the icon creator and the calendar and
 * time-range hooks.
 */
package beltenix.omnicomm.activity.report

import android.os.Bundle

import androidx.fragment.app.FragmentManager

import beltenix.omnicomm.activity.IconPresenterCreator
import beltenix.omnicomm.activity.ReportBarPresenterCreator
import beltenix.omnicomm.activity.TimeBarPresenterCreator
import beltenix.omnicomm.activity.TogglePresenterCreator
import beltenix.omnicomm.activity.application.ApplicationActivity
import beltenix.omnicomm.activity.menu.MenuRouter
import beltenix.omnicomm.system.exception.handler.ExceptionHandler
import beltenix.omnicomm.system.exception.handler.ExceptionHandlerFactory
import beltenix.omnicomm.system.time.TimeRange
import beltenix.omnicomm.view.report.MenuNavigationListener
import beltenix.omnicomm.view.report.ReportView
import beltenix.omnicomm.view.report.bar.ReportBarView
import beltenix.omnicomm.view.time.timebar.TimeBarView

import ru.cydelio.omnicomm.R

abstract class ReportActivityPresenter(
    private val router: ReportActivityRouter,
    private val view: ReportView
) : FragmentManager.OnBackStackChangedListener {

    protected abstract val iconPresenterCreator: IconPresenterCreator

    /**
     * These are lateinit, so calling start, stop, destroy or onBackStackChanged before create
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var exceptionHandler: ExceptionHandler
    private lateinit var iconPresenter: IconPresenter
    private lateinit var reportBarPresenter: ReportBarPresenter
    /**
     * This is protected so subclasses can reach the time bar, for example from updateTimeBar.
     */
    protected lateinit var timeBarPresenter: TimeBarPresenter
    private lateinit var toolbarPresenter: ToolbarPresenter

    open fun create(bundle: Bundle?) {
        // The handler must be assigned before the time-bar creator is built, because that creator
        // receives it.
        exceptionHandler = ExceptionHandlerFactory.ignoreHandler
        val tablet = ApplicationActivity.isTablet(view.resources)
        // The subclass's iconPresenterCreator is read here, so it must already be available when
        // create runs.
        iconPresenter = iconPresenterCreator.create(tablet)
        val reportBarView = view.findViewById<ReportBarView>(R.id.report_bar)
        val reportBarPresenterCreator = ReportBarPresenterCreator(reportBarView, router.activity.supportFragmentManager)
        reportBarPresenter = reportBarPresenterCreator.create(tablet)
        val timeBarView = view.findViewById<TimeBarView>(R.id.time_bar)
        // router.activity is cast to ApplicationActivity, and any other activity type throws
        // ClassCastException.
        val timeBarPresenterCreator = TimeBarPresenterCreator(router.activity as ApplicationActivity, exceptionHandler, timeBarView)
        timeBarPresenter = timeBarPresenterCreator.create(tablet)
        val activity = router.activity as ApplicationActivity
        toolbarPresenter = TogglePresenterCreator(activity).create(tablet)
        val menuRouter = MenuRouter(router.activity as ApplicationActivity)
        view.create(MenuNavigationListener(menuRouter), this::onHeaderClick)
        // Every presenter is constructed before any of them is created.
        iconPresenter.create()
        reportBarPresenter.create()
        timeBarPresenter.create()
        toolbarPresenter.create()
    }

    private fun onHeaderClick() = view.closeDrawers()

    fun start() {
        timeBarPresenter.start()
    }

    fun stop() {
        timeBarPresenter.stop()
    }

    /**
     * Only the time bar, toolbar and view are torn down here.
     */
    open fun destroy() {
        timeBarPresenter.destroy()
        toolbarPresenter.destroy()
        view.destroy()
    }

    override fun onBackStackChanged() {
        toolbarPresenter.onBackStackChanged()
        iconPresenter.onBackStackChanged()
        reportBarPresenter.onBackStackChanged()
    }

    abstract fun updateTimeRangeCalendarFragments(timeRange: TimeRange)

    abstract fun clearCalendarFragments()

    abstract fun updateTimeBar(timeRange: TimeRange)
}
