/*
 * Presents the time bar in landscape layout and routes taps on the bar, its icon and its start and
 * end halves to fragments placed in R.id.container through the activity's support FragmentManager.
 * It keeps references to the start and end calendar fragments it adds, so it can later remove
 * those exact instances and pop their back stack entries. The start and end tap handlers close the
 * other calendar before opening their own. Chosen ranges come back through onGetTimeRangeReceived,
 * which passes them to the base presenter, the optional DummyPresenter and any open
 * CalendarFragment. Back stack changes push the report fragment's name to the DummyPresenter.
 */
package beltenix.omnicomm.activity.report.landscape

import android.util.Log

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import kotlin.reflect.KClass

import beltenix.omnicomm.tag
import beltenix.omnicomm.activity.application.ApplicationActivity
import beltenix.omnicomm.activity.report.TimeBarPresenter
import beltenix.omnicomm.activity.report.portrait.DummyPresenter
import beltenix.omnicomm.dialog.timepicker.TimePickerMode
import beltenix.omnicomm.fragment.CarGeozoneFragment
import beltenix.omnicomm.fragment.getFragment
import beltenix.omnicomm.fragment.isFragmentExist
import beltenix.omnicomm.fragment.calendar.CalendarFragment
import beltenix.omnicomm.fragment.charge.MapChargeFragment
import beltenix.omnicomm.fragment.new_calendar.NewCalendarEndFragment
import beltenix.omnicomm.fragment.new_calendar.NewCalendarStartFragment
import beltenix.omnicomm.fragment.proxy.ReportFragment
import beltenix.omnicomm.fragment.proxy.event.map.SingleEventMapFragment
import beltenix.omnicomm.system.application.OmnicommApplication
import beltenix.omnicomm.system.car.Name
import beltenix.omnicomm.system.exception.handler.ExceptionHandler
import beltenix.omnicomm.system.time.TimeRange
import beltenix.omnicomm.view.time.timebar.TimeBarView
import ru.cydelio.omnicomm.R

class TimeBarLandscapePresenter(
    private val activity: ApplicationActivity,
    exceptionHandler: ExceptionHandler,
    private val view: TimeBarView
) : TimeBarPresenter(activity, exceptionHandler, view), FragmentManager.OnBackStackChangedListener {

    private val fragmentManager: FragmentManager = activity.supportFragmentManager
    /**
     * Every use goes through ?. so updates are dropped until setDummyPresenter is called.
     */
    private var dummyPresenter: DummyPresenter? = null

    /**
     * Set only when this presenter adds the fragment and cleared after removing it; if the
     * fragment is on the stack but this is null, the removal branches leave it alone.
     */
    private var newCalendarStartFragment : NewCalendarStartFragment? = null
    private var newCalendarEndFragment : NewCalendarEndFragment? = null

    fun setDummyPresenter(dummyPresenter: DummyPresenter) {
        this.dummyPresenter = dummyPresenter
    }

    /**
     * A name is pushed only when a ReportFragment with a non-null name is found; otherwise the
     * time stays visible and the dummy presenter is not touched.
     */
    override fun onBackStackChanged() {
        if (!shouldShowTime()) {
            dummyPresenter?.update(getName()?.toString() ?: "")
        }
    }

    /**
     * True only when the back stack is empty.
     */
    private val isDefaultFragmentActive: Boolean
        get() = fragmentManager.backStackEntryCount == 0

    private val isCalendarActive: Boolean
        get() = isFragmentExists(CalendarFragment::class)

    // Time is shown unless an open report fragment carries a name
    private fun shouldShowTime(): Boolean {
        val fragment = fragmentManager.getFragment(ReportFragment::class)
        return fragment?.name == null
    }

    private val isCalendarStartActive: Boolean
        get() = fragmentManager.getFragment(NewCalendarStartFragment::class) != null

    private val isCalendarEndActive: Boolean
        get() = fragmentManager.getFragment(NewCalendarEndFragment::class) != null

    private fun getName(): Name? {
        val fragment = fragmentManager.getFragment(ReportFragment::class)
        return fragment?.name
    }

    /**
     * If the calendar is open, the stored range is reapplied through RangeUpdate before
     * openCloseCalendar closes it; otherwise the calendar opens.
     */
    override fun onIconClick() {
        if (isCalendarActive) {
            updateTimeRange()
        }
        openCloseCalendar(::onGetTimeRangeReceived)
    }

    private fun updateTimeRange() {
        // Does nothing while no range is stored.
        timeRange?.let { RangeUpdate(it) }
    }

    private val canUpdateTimeRange: Boolean
        get() = isCalendarActive && !isDefaultFragmentActive

    /**
     * Taps are ignored while a single-event map or a charge map is open. A geozone screen gets a
     * range time picker. Otherwise the calendar only opens, so unlike the icon, a tap on the bar
     * never closes it.
     */
    override fun onTimeBarClick() {
        if (!isFragmentExists(SingleEventMapFragment::class) && !isFragmentExists(MapChargeFragment::class)) {
            when {
                isFragmentExists(CarGeozoneFragment::class) -> {
                    openTimePicker(TimePickerMode.RANGE, ::onGetTimeRangeReceived)
                }
                !isCalendarActive -> {
                    openCloseCalendar(::onGetTimeRangeReceived)
                }
            }
        }
    }

    override fun onTimeBarStartClick() {

        // The end calendar is removed and then the top back stack entry is popped right away, so
        // the stack holds no leftover entry before the start calendar is added.
        if (isCalendarEndActive) {
            if (newCalendarEndFragment != null){
                fragmentManager.beginTransaction().remove(newCalendarEndFragment!!).commitAllowingStateLoss()
                fragmentManager.popBackStackImmediate()
                newCalendarEndFragment = null
            }
        }

        if (!isCalendarStartActive) {
            // Built afresh with the current range (today when none is set): one closed by back has
            // lost its view, so it cannot be refreshed in place.
            newCalendarStartFragment = NewCalendarStartFragment.getInstance(timeRange ?: TimeRange.getToday(), true)
            fragmentManager.beginTransaction()
                .add(R.id.container, newCalendarStartFragment!!, newCalendarStartFragment?.tag())
                .addToBackStack(newCalendarStartFragment?.tag())
                .commitAllowingStateLoss()
            // Runs the add now, so isCalendarStartActive sees the fragment on the next tap and a
            // second tap does not stack a duplicate.
            fragmentManager.executePendingTransactions()
        }

    }

    /**
     * Mirrors onTimeBarStartClick with the roles of the start and end calendars swapped.
     */
    override fun onTimeBarEndClick() {

        if (isCalendarStartActive) {
            if (newCalendarStartFragment != null) {
                fragmentManager.beginTransaction().remove(newCalendarStartFragment!!).commitAllowingStateLoss()
                fragmentManager.popBackStackImmediate()
                newCalendarStartFragment = null
            }
        }

        if (!isCalendarEndActive){
            // Built afresh with the current range: one closed by back has lost its view and holds
            // the range it was closed with.
            newCalendarEndFragment = NewCalendarEndFragment.getInstance(timeRange ?: TimeRange.getToday(), true)
            fragmentManager.beginTransaction()
                .add(R.id.container, newCalendarEndFragment!!, newCalendarEndFragment?.tag())
                .addToBackStack(newCalendarEndFragment?.tag())
                .commitAllowingStateLoss()
            fragmentManager.executePendingTransactions()
        }
    }

    /**
     * Closes the end calendar first, then the start calendar. Each step removes the instance and
     * pops one back stack entry, and only runs when the fragment is found and its reference is
     * held here.
     */
    fun clearCalendarFragments() {
        Log.d("logBackStack", "clearCalendarFragments")

        if (isCalendarEndActive) {

            Log.d("logBackStack", "isCalendarEndActive")

            if (newCalendarEndFragment != null){

                Log.d("logBackStack", "newCalendarEndFragment != null")

                fragmentManager.beginTransaction().remove(newCalendarEndFragment!!).commitAllowingStateLoss()
                fragmentManager.popBackStackImmediate()
                newCalendarEndFragment = null
            }
        }

        if (isCalendarStartActive) {

            Log.d("logBackStack", "isCalendarStartActive")

            if (newCalendarStartFragment != null) {

                Log.d("logBackStack", "newCalendarStartFragment != null")

                fragmentManager.beginTransaction().remove(newCalendarStartFragment!!).commitAllowingStateLoss()
                fragmentManager.popBackStackImmediate()
                newCalendarStartFragment = null
            }
        }

    }

    /**
     * Pushes the range into the open calendar fragments in place, without rebuilding them or
     * touching the back stack.
     */
    fun updateTimeRangeCalendarFragments(timeRange: TimeRange) {

        Log.d("logBackStack", "clearCalendarFragments")

        if (isCalendarEndActive) {

            Log.d("logBackStack", "isCalendarEndActive")

            if (newCalendarEndFragment != null) {
                newCalendarEndFragment?.updateSelectDate(timeRange)
            }
        }

        if (isCalendarStartActive) {

            Log.d("logBackStack", "isCalendarStartActive")

            if (newCalendarStartFragment != null) {
                newCalendarStartFragment?.updateSelectDate(timeRange)
            }
        }

    }

    private fun isFragmentExists(fragmentClass : KClass<out Fragment>): Boolean =
        fragmentManager.isFragmentExist(fragmentClass)

    /**
     * The base presenter receives the range first, then the dummy presenter, then any open
     * CalendarFragment.
     */
    override fun onGetTimeRangeReceived(timeRange: TimeRange) {
        super.onGetTimeRangeReceived(timeRange)
        dummyPresenter?.update(timeRange)
        getCalendarFragment()?.let { fragment -> updateCalendarFragment(fragment, timeRange) }
    }

    private fun updateCalendarFragment(fragment: CalendarFragment, timeRange: TimeRange) {
        fragment.setTimeRange(timeRange)
    }

    private fun getCalendarFragment(): CalendarFragment? {
        // The fragment is looked up by the class's simple name used as its tag; as? gives null
        // when the tag is missing or the fragment has another type.
        return fragmentManager.findFragmentByTag(CalendarFragment::class.simpleName) as? CalendarFragment
    }

    /**
     * Toggles the calendar. Closing also clears the application-wide
     * OmnicommApplication.isCalendarActive flag, but opening here does not set it.
     */
    private fun openCloseCalendar(onTimeRange: ((TimeRange) -> Unit)) {
        if (fragmentManager.isFragmentExist(CalendarFragment::class)) {
            CalendarFragment.close(fragmentManager)
            OmnicommApplication.isCalendarActive = false
        } else {
            val containerId = R.id.container
            val fragment = CalendarFragment.open(fragmentManager, containerId)
            // The new calendar starts at the stored range when one exists, and its selections
            // return through onTimeRange.
            timeRange?.let { fragment.setTimeRange(it) }
            fragment.setOnTimeRange(onTimeRange)
        }
    }

    /**
     * Stores and applies the range without going through onGetTimeRangeReceived, so the dummy
     * presenter and any open calendar are not refreshed by this path.
     */
    override fun onTimeBarTimeRangeChanged(timeRange: TimeRange) {
        this.timeRange = timeRange
        RangeUpdate(timeRange)
    }

}
