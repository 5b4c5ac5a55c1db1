/*
 * Runs the portrait report screen. On a fresh start it puts a CarGeozoneFragment into the
 * container, then wires a DummyPresenter into the portrait time bar presenter. After that, each
 * back stack change updates the toolbar's scroll behaviour, the app bar's expansion and the menu's
 * visibility to match the fragment now shown. Time range updates go to the dummy presenter, and
 * calendar fragment work is handed to the portrait time bar presenter. The lateinit fields are
 * only set in create, so create must run before any back stack or update callback.
 */
package beltenix.omnicomm.activity.report.portrait

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import beltenix.omnicomm.activity.IconPresenterCreator
import beltenix.omnicomm.activity.application.ApplicationActivity
import beltenix.omnicomm.activity.report.ReportActivityPresenter
import beltenix.omnicomm.activity.report.ReportActivityRouter
import beltenix.omnicomm.activity.settings.SettingActivity
import beltenix.omnicomm.fragment.CarGeozoneFragment
import beltenix.omnicomm.fragment.isFragmentExist
import beltenix.omnicomm.fragment.calendar.CalendarFragment
import beltenix.omnicomm.system.application.OmnicommApplication
import beltenix.omnicomm.system.time.TimeRange
import beltenix.omnicomm.tag
import beltenix.omnicomm.view.car.SearchView
import beltenix.omnicomm.view.report.ReportView
import ru.cydelio.omnicomm.R

class ReportActivityPortraitPresenter(private val router: ReportActivityRouter, private val view: ReportView) :
    ReportActivityPresenter(router, view) {

    /**
     * Assigned in create; any use before then throws UninitializedPropertyAccessException.
     */
    private lateinit var dummyPresenter: DummyPresenter
    private lateinit var timeBarPortraitPresenter: TimeBarPortraitPresenter

    /**
     * Builds a new IconPresenterCreator on every read, and throws ClassCastException if the
     * router's activity is not an ApplicationActivity.
     */
    override val iconPresenterCreator: IconPresenterCreator
        get() = IconPresenterCreator(
            router.activity as ApplicationActivity,
            view.findViewById<SearchView>(R.id.search_view),
            this::openSettings,
            this::onCalendarClick
        )

    private fun openSettings() {
        // If the container holds no fragment, nothing happens; otherwise the settings screen is
        // started with the shown fragment's simple class name as an extra.
        router.activity.supportFragmentManager.findFragmentById(R.id.container)?.let {
            router.activity.startActivity(
                Intent(router.activity, SettingActivity::class.java).apply {
                    putExtra(SettingActivity.EXTRA_NAME, it::class.simpleName)
                }
            )
        }
    }

    private fun onCalendarClick() {
        // Expands the app bar at once, without animation, before passing the click to the time bar
        // presenter.
        view.findViewById<AppBarLayout>(R.id.app_bar)?.setExpanded(true, false)
        timeBarPresenter.onIconClick()
    }

    override fun onBackStackChanged() {
        super.onBackStackChanged()
        dummyPresenter.onBackStackChanged()
        timeBarPortraitPresenter.onBackStackChanged()
        // The toolbar scrolls only at the root state with an empty back stack; any pushed fragment
        // pins it, and returning to the root expands the bar with animation.
        setScrollable(isDefaultFragmentActive())
        if (isDefaultFragmentActive()) {
            view.findViewById<AppBarLayout>(R.id.app_bar)?.setExpanded(true, true)
        }
        view.findViewById<FrameLayout>(R.id.menu_layout)?.run {
            // The menu stays hidden for as long as a CalendarFragment is in the fragment manager.
            visibility = if (isCalendarFragmentActive()) View.GONE else View.VISIBLE
        }
    }

    private fun isDefaultFragmentActive(): Boolean {
        return router.activity.supportFragmentManager.backStackEntryCount == 0
    }

    private fun isCalendarFragmentActive(): Boolean {
        return router.activity.supportFragmentManager.isFragmentExist(CalendarFragment::class)
    }

    private fun setScrollable(isScrollable: Boolean) {
        view.findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar_layout)?.let {
            (it.layoutParams as AppBarLayout.LayoutParams).apply {
                // Flags of 0 keep the toolbar fixed; the edited params are assigned back so the
                // view applies the change.
                scrollFlags =
                    if (isScrollable) AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS else 0
            }.also { layoutParams ->
                it.layoutParams = layoutParams
            }
        }
    }

    override fun create(bundle: Bundle?) {
        super.create(bundle)
        // A null bundle means a first start; on restore the fragment manager brings back the
        // existing fragment, so no replacement is made.
        if (bundle == null) {
            val fragment = CarGeozoneFragment.newInstance()
            router.activity.supportFragmentManager
                .beginTransaction()
                .replace(R.id.container, fragment, fragment.tag())
                .commitAllowingStateLoss()
        }
        // Fails with ClassCastException unless the base class's time bar presenter is the portrait
        // one.
        timeBarPortraitPresenter = timeBarPresenter as TimeBarPortraitPresenter
        dummyPresenter = DummyPresenter(router.activity, this::onDummyClick)
        dummyPresenter.create()
        timeBarPortraitPresenter.setDummyPresenter(dummyPresenter)
        // Applies the initial toolbar and menu state for the current back stack once everything is
        // wired.
        onBackStackChanged()
    }

    override fun updateTimeBar(timeRange: TimeRange) {
        dummyPresenter.update(timeRange)
    }

    override fun clearCalendarFragments() {
        timeBarPortraitPresenter.clearCalendarFragments()
    }

    override fun updateTimeRangeCalendarFragments(timeRange: TimeRange) {
        timeBarPortraitPresenter.updateTimeRangeCalendarFragments(timeRange)
    }

    private fun onDummyClick() {
        // Sets the global calendar flag before the time bar click is handled.
        OmnicommApplication.isCalendarActive = true
        timeBarPortraitPresenter.onTimeBarClick()
    }
}
