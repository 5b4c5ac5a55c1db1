/*
 * Drives the portrait time bar by turning taps on the bar, its icon and its start and end halves
 * into opening or closing calendar and time-picker fragments in R.id.container. Picked ranges come
 * back through onGetTimeRangeReceived, which passes them to the superclass, to the dummy presenter
 * and to an open CalendarFragment. The start and end calendar fragments never stay open together:
 * opening one removes the other and pops its back-stack entry first. Their instances are kept in
 * fields so they can be removed or refreshed later, and back-stack changes push the report
 * fragment's name to the dummy presenter.
 */
package beltenix.omnicomm.activity.report.portrait

import android.util.Log

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import kotlin.reflect.KClass

import beltenix.omnicomm.tag
import beltenix.omnicomm.activity.application.ApplicationActivity
import beltenix.omnicomm.activity.report.TimeBarPresenter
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

class TimeBarPortraitPresenter(
    activity: ApplicationActivity,
    exceptionHandler: ExceptionHandler,
    view: TimeBarView
) : TimeBarPresenter(activity, exceptionHandler, view), FragmentManager.OnBackStackChangedListener {

    /**
     * Every lookup and transaction in this presenter goes through this one manager, so the
     * is...Active checks see exactly what the open/close methods added.
     */
    private val fragmentManager = activity.supportFragmentManager
    /**
     * This field and the next hold the instances this presenter last added, and they are nulled
     * only when this presenter removes them. A user closing them with back leaves them set, which
     * is why each use is guarded by an is...Active lookup as well.
     */
    private var newCalendarStartFragment: NewCalendarStartFragment? = null
    private var newCalendarEndFragment: NewCalendarEndFragment? = null
    /**
     * Optional: until setDummyPresenter is called, every update meant for it is skipped by the
     * safe calls.
     */
    private var dummyPresenter: DummyPresenter? = null

    fun setDummyPresenter(dummyPresenter: DummyPresenter) {
        this.dummyPresenter = dummyPresenter
    }

    override fun onBackStackChanged() {
        Log.d("logBackStack", "onBackStackChanged $this")
        // The update runs only when a ReportFragment with a non-null name is found, so the
        // empty-string fallback only matters if that changes between the two lookups.
        if (!shouldShowTime()) {
            dummyPresenter?.update(getName()?.toString() ?: "")
        }
    }

    /**
     * An empty back stack counts as the default screen.
     */
    private fun isDefaultFragmentActive() = fragmentManager.backStackEntryCount == 0

    private fun isCalendarActive() = isFragmentExists(CalendarFragment::class)

    /**
     * This is true both when no ReportFragment exists and when it has no name.
     */
    private fun shouldShowTime() =
        fragmentManager.getFragment(ReportFragment::class)?.name == null

    private fun isCalendarStartActive() =
        fragmentManager.getFragment(NewCalendarStartFragment::class) != null

    private fun isCalendarEndActive() = fragmentManager.getFragment(NewCalendarEndFragment::class) != null

    private fun getName() : Name? {
        return fragmentManager.getFragment(ReportFragment::class)?.name
    }

    override fun onTimeBarTimeRangeChanged(timeRange: TimeRange) {
        // The range is stored in the inherited field before RangeUpdate, so a later icon tap can
        // re-send it through updateTimeRange.
        this.timeRange = timeRange
        RangeUpdate(timeRange)
    }

    override fun onIconClick() {
        // With the calendar open, the stored range is re-sent first and the toggle below then
        // closes it; with it closed, the toggle only opens it.
        if (isCalendarActive())
            updateTimeRange()
        openCloseCalendar { timeRange -> onGetTimeRangeReceived(timeRange) }
    }

    private fun updateTimeRange() {
        timeRange?.also {
            RangeUpdate(it)
        }
    }

    private fun canUpdateTimeRange() =
        isCalendarActive() && !isDefaultFragmentActive()

    /**
     * Taps are ignored on the map event and charge screens. The geozone screen gets a range time
     * picker, and otherwise the calendar is opened only if closed, so unlike the icon this tap
     * never closes it.
     */
    override fun onTimeBarClick() {
        if (!isFragmentExists(SingleEventMapFragment::class) &&
            !isFragmentExists(MapChargeFragment::class)) {
            if (isFragmentExists(CarGeozoneFragment::class))
                openTimePicker(TimePickerMode.RANGE) { timeRange -> onGetTimeRangeReceived(timeRange) }
            else if (!isCalendarActive())
                openCloseCalendar { timeRange -> onGetTimeRangeReceived(timeRange) }
        }
    }

    override fun onTimeBarStartClick() {
        // The end calendar is removed only if this presenter still holds it. popBackStackImmediate
        // then drops its back-stack entry synchronously, so the start calendar is added onto a
        // clean stack.
        if (isCalendarEndActive() && newCalendarEndFragment != null) {
            val transaction = fragmentManager.beginTransaction()
            transaction.remove(newCalendarEndFragment!!).commitAllowingStateLoss()
            fragmentManager.popBackStackImmediate()
            newCalendarEndFragment = null
        }
        if (!isCalendarStartActive()) {
            // Built afresh with the current range (today when none is set): one closed by back has
            // lost its view, so it cannot be refreshed in place.
            newCalendarStartFragment = NewCalendarStartFragment.getInstance(timeRange ?: TimeRange.getToday())
            val transaction = fragmentManager.beginTransaction()
            // The tag serves both as the fragment tag and as the back-stack entry name.
            transaction.add(R.id.container, newCalendarStartFragment!!,newCalendarStartFragment?.let { it.tag() }).addToBackStack(newCalendarStartFragment?.let { it.tag() }).commitAllowingStateLoss()
            // Running the add at once lets isCalendarStartActive see the fragment on the very next
            // tap, so a double tap does not add it twice.
            fragmentManager.executePendingTransactions()
        }
    }

    override fun onTimeBarEndClick() {
        // This mirrors onTimeBarStartClick: a held start calendar is removed and popped before the
        // end calendar opens.
        if (isCalendarStartActive() && newCalendarStartFragment != null) {
            val transaction = fragmentManager.beginTransaction()
            transaction.remove(newCalendarStartFragment!!).commitAllowingStateLoss()
            fragmentManager.popBackStackImmediate()
            newCalendarStartFragment = null
        }
        if (!isCalendarEndActive()) {
            // Built afresh with the current range: one closed by back has lost its view and holds
            // the range it was closed with.
            newCalendarEndFragment = NewCalendarEndFragment.getInstance(timeRange ?: TimeRange.getToday())
            val transaction = fragmentManager.beginTransaction()
            transaction.add(R.id.container, newCalendarEndFragment!!,newCalendarEndFragment?.let { it.tag() }).addToBackStack(newCalendarEndFragment?.let { it.tag() }).commitAllowingStateLoss()
            fragmentManager.executePendingTransactions()
        }
    }

    fun clearCalendarFragments() {
        Log.d("logBackStack", "clearCalendarFragments")
        // The end calendar is closed before the start one, and each removal needs both the
        // fragment present and this presenter still holding it.
        if (isCalendarEndActive()) {
            Log.d("logBackStack", "isCalendarEndActive")
            if (newCalendarEndFragment != null) {
                Log.d("logBackStack", "newCalendarEndFragment != null")
                val transaction = fragmentManager.beginTransaction()
                transaction.remove(newCalendarEndFragment!!).commitAllowingStateLoss()
                fragmentManager.popBackStackImmediate()
                newCalendarEndFragment = null
            }
        }
        if (isCalendarStartActive()) {
            Log.d("logBackStack", "isCalendarStartActive")
            if (newCalendarStartFragment != null) {
                Log.d("logBackStack", "newCalendarStartFragment != null")
                val transaction = fragmentManager.beginTransaction()
                transaction.remove(newCalendarStartFragment!!).commitAllowingStateLoss()
                fragmentManager.popBackStackImmediate()
                newCalendarStartFragment = null
            }
        }
    }

    /**
     * Open calendars are refreshed in place through their held instances; nothing is added or
     * removed here.
     */
    fun updateTimeRangeCalendarFragments(timeRange:TimeRange) {
        Log.d("logBackStack", "clearCalendarFragments")
        if (isCalendarEndActive()) {
            Log.d("logBackStack", "isCalendarEndActive")
            newCalendarEndFragment?.updateSelectDate(timeRange)
        }
        if (isCalendarStartActive()) {
            Log.d("logBackStack", "isCalendarStartActive")
            newCalendarStartFragment?.updateSelectDate(timeRange)
        }
    }

    private fun isFragmentExists(fragmentClass: KClass<out Fragment>) =
        fragmentManager.isFragmentExist(fragmentClass)

    override fun onGetTimeRangeReceived(timeRange: TimeRange) {
        // The superclass handles the range first; then the dummy presenter and any open
        // CalendarFragment are updated so they show the same selection.
        super.onGetTimeRangeReceived(timeRange)
        dummyPresenter?.update(timeRange)
        getCalendarFragment()?.also { updateCalendarFragment(it, timeRange) }
    }

    private fun updateCalendarFragment(fragment: CalendarFragment, timeRange: TimeRange) {
        fragment.setTimeRange(timeRange)
    }

    private fun getCalendarFragment(): CalendarFragment? {
        // The lookup uses the class's simple name as the tag, so a CalendarFragment added under
        // another tag is not found; with no fragments, null is returned without a lookup.
        if (fragmentManager.fragments.size > 0) {
            try {
                val fragment = fragmentManager.findFragmentByTag(CalendarFragment::class.simpleName)
                if (fragment is CalendarFragment)
                    return fragment
            } catch (e: Exception) {
                // Lookup failures are ignored; no calendar fragment is returned
                when(e) {
                    is IndexOutOfBoundsException -> { }
                }
            }
        }
        return null
    }

    private fun openCloseCalendar(onTimeRange: (timeRange: TimeRange) -> Unit) {
        // Closing clears the application-wide isCalendarActive flag. Opening seeds the new
        // calendar with the current range if one is set and registers onTimeRange to receive its
        // picks.
        if (fragmentManager.isFragmentExist(CalendarFragment::class)) {
            CalendarFragment.close(fragmentManager)
            OmnicommApplication.isCalendarActive = false
        } else {
            CalendarFragment.open(fragmentManager, R.id.container).also { calendarFragment ->
                timeRange?.also { timeRange ->
                    calendarFragment.setTimeRange(timeRange)
                }
                calendarFragment.setOnTimeRange(onTimeRange)
            }
        }
    }
}
