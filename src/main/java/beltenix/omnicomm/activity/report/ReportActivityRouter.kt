/*
 * Connects the report activity's lifecycle and UI requests to a ReportActivityPresenter that it
 * builds in create. All later calls simply forward to that presenter. create must therefore run
 * before start, stop, destroy, the calendar and time-bar updates or back-stack callbacks, or the
 * lateinit presenter throws. The router also launches the settings screen, tagged with the class
 * of the fragment now in the container.
 */
package beltenix.omnicomm.activity.report

import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.FragmentManager

import beltenix.omnicomm.activity.Lifecycle
import beltenix.omnicomm.activity.ReportActivityPresenterCreator
import beltenix.omnicomm.activity.application.ApplicationActivity
import beltenix.omnicomm.activity.settings.SettingActivity
import beltenix.omnicomm.system.time.TimeRange
import beltenix.omnicomm.view.report.ReportView

import ru.cydelio.omnicomm.R

class ReportActivityRouter(override val activity: ReportActivity) : Lifecycle, FragmentManager.OnBackStackChangedListener {

    private lateinit var reportActivityPresenter: ReportActivityPresenter

    override fun create(savedInstanceState: Bundle?) {
        // A tablet screen is treated as double-pane, and this choice is passed on as isTablet to
        // select the presenter the creator builds.
        val isDoublePane = ApplicationActivity.isTablet(activity.resources)
        val view = activity.findViewById<ReportView>(R.id.content)
        reportActivityPresenter = ReportActivityPresenterCreator(
            router = this,
            view = view
        ).create(
            isTablet = isDoublePane
        )
        // The saved state is handed on so the presenter can restore itself after recreation.
        reportActivityPresenter.create(savedInstanceState)
    }

    override fun start() {
        reportActivityPresenter.start()
    }

    override fun stop() {
        reportActivityPresenter.stop()
    }

    override fun destroy() {
        reportActivityPresenter.destroy()
    }

    fun openSettings() {
        // With no fragment in the container, the method returns without opening settings.
        val fragment = activity.supportFragmentManager
            .findFragmentById(R.id.container) ?: return
        val intent = Intent(activity, SettingActivity::class.java)
        // The fragment's simple class name is sent as the EXTRA_NAME extra.
        intent.putExtra(SettingActivity.EXTRA_NAME, fragment::class.simpleName)
        activity.startActivity(intent)
    }

    fun clearCalendarFragments() {
        reportActivityPresenter.clearCalendarFragments()
    }

    fun updateTimeRangeCalendarFragments(timeRange: TimeRange) {
        reportActivityPresenter.updateTimeRangeCalendarFragments(timeRange)
    }

    fun updateTimeBar(timeRange: TimeRange) {
        reportActivityPresenter.updateTimeBar(timeRange)
    }

    override fun onBackStackChanged() {
        reportActivityPresenter.onBackStackChanged()
    }
}
