/*
 * Runs the report screen in landscape. It narrows the side menu, links the filter-hide control to
 * the three_fragment view, and sends time-range updates to a DummyPresenter instead of the time
 * bar. Both lateinit presenters are set in create, so updateTimeBar, clearCalendarFragments,
 * updateTimeRangeCalendarFragments and onDummyClick must not run before it. A click on the dummy
 * marks the calendar active and opens the time bar.
 */
package beltenix.omnicomm.activity.report.landscape

import android.os.Bundle

import com.google.android.material.navigation.NavigationView

import beltenix.omnicomm.getWidthPixels
import beltenix.omnicomm.activity.IconPresenterCreator
import beltenix.omnicomm.activity.application.ApplicationActivity
import beltenix.omnicomm.activity.report.ReportActivityPresenter
import beltenix.omnicomm.activity.report.ReportActivityRouter
import beltenix.omnicomm.activity.report.portrait.DummyPresenter
import beltenix.omnicomm.system.application.OmnicommApplication
import beltenix.omnicomm.system.time.TimeRange
import beltenix.omnicomm.view.car.FilterHideView
import beltenix.omnicomm.view.car.SearchView
import beltenix.omnicomm.view.report.ReportView
import ru.cydelio.omnicomm.R

class ReportActivityLandscapePresenter(private val router: ReportActivityRouter, private val view: ReportView) :
        ReportActivityPresenter(router, view) {

    /**
     * Holds the inherited timeBarPresenter cast to its landscape type, so the landscape-only calls
     * below can be made.
     */
    private lateinit var timeBarPortraitPresenter: TimeBarLandscapePresenter
    private lateinit var dummyPresenter: DummyPresenter

    override val iconPresenterCreator: IconPresenterCreator get() {
        return IconPresenterCreator(router.activity as ApplicationActivity,
                view.findViewById<SearchView>(R.id.search_view),
                {}, {})
    }

    override fun create(savedInstanceState: Bundle?) {
        super.create(savedInstanceState)

        // The menu gets a quarter of the screen width, so a 1920 px screen gives a 480 px menu.
        setMenuWidth(view.context.getWidthPixels() / 4)

        view.findViewById<FilterHideView>(R.id.filter_hide)?.create {
            view.findViewById(R.id.three_fragment)
        }

        // If the inherited timeBarPresenter is any other type, this cast throws
        // ClassCastException.
        timeBarPortraitPresenter = timeBarPresenter as TimeBarLandscapePresenter
        dummyPresenter = DummyPresenter(router.activity) { onDummyClick() }
        dummyPresenter.create()

        timeBarPortraitPresenter.setDummyPresenter(dummyPresenter)

        // Runs the back-stack handler once during creation, so the current stack state is applied
        // without waiting for a change.
        onBackStackChanged()
    }

    private fun setMenuWidth(w: Int) {
        // If there is no menu view, params is null and the two lines below do nothing.
        val params = view.findViewById<NavigationView>(R.id.menu)?.layoutParams
        params?.width = w
        view.findViewById<NavigationView>(R.id.menu)?.layoutParams = params
    }

    override fun updateTimeBar(timeRange: TimeRange) {
        // In landscape, time-range updates go only to the dummy presenter, not to the time bar.
        dummyPresenter.update(timeRange)

    }

    override fun clearCalendarFragments() {
        timeBarPortraitPresenter.clearCalendarFragments()
    }

    override fun updateTimeRangeCalendarFragments(timeRange: TimeRange) {
        timeBarPortraitPresenter.updateTimeRangeCalendarFragments(timeRange)
    }

    private fun onDummyClick() {
        // Sets the shared flag before forwarding the click to the time bar.
        OmnicommApplication.isCalendarActive = true
        timeBarPortraitPresenter.onTimeBarClick()
    }

    override fun destroy() {
        super.destroy()
        // The filter-hide view is torn down after the base class; the safe call skips it when the
        // layout has none.
        view.findViewById<FilterHideView>(R.id.filter_hide)?.destroy()
    }

}
