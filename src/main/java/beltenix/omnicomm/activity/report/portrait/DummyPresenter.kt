/*
 * Switches the report screen between a placeholder text view and the time bar with its interval
 * row, depending on what update receives. A TimeRange selects the time state and hides the
 * placeholder; any other value selects the text state and shows the placeholder with that value.
 * All view changes are queued through View.post. create must run first to bind the views, and
 * update must run before the first click, since the click handler reads state.
 */
package beltenix.omnicomm.activity.report.portrait

import android.util.Log
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentManager

import beltenix.omnicomm.activity.report.ReportActivity
import beltenix.omnicomm.fragment.isFragmentExist
import beltenix.omnicomm.fragment.calendar.CalendarFragment
import beltenix.omnicomm.fragment.car.CarFilterFragment
import beltenix.omnicomm.fragment.charge.EventChargeFragment
import beltenix.omnicomm.fragment.fuel.FuelReportFragment
import beltenix.omnicomm.fragment.geozone.GeozoneFilterFragment
import beltenix.omnicomm.fragment.map.MapReportFragment
import beltenix.omnicomm.fragment.monitoring.MonitoringFragment
import beltenix.omnicomm.fragment.new_map.NewMapFragment
import beltenix.omnicomm.fragment.proxy.ReportFragment
import beltenix.omnicomm.fragment.proxy.event.list.EventListFragment
import beltenix.omnicomm.fragment.statistics.fragments.StatisticsReportPortraitFragment
import beltenix.omnicomm.system.time.TimeRange
import beltenix.omnicomm.view.time.timebar.TimeBarView

import ru.cydelio.omnicomm.R

class DummyPresenter(
    private val activity: ReportActivity,
    private val onClick: () -> Unit
) : FragmentManager.OnBackStackChangedListener {

    /**
     * Both states are built once and reused; timeState carries the constructor's onClick, while
     * textState's click does nothing.
     */
    private var timeState = DummyTimeState(activity.resources, onClick)
    private var textState = DummyTextState()

    /**
     * Assigned only in update, so update must run before anything reads it, including the click
     * listener set in create.
     */
    private lateinit var state: DummyState<Any>

    private var view: AppCompatTextView? = null
    /**
     * The time bar, made visible whenever the placeholder is hidden and hidden whenever it is
     * shown.
     */
    private var viewToHide: View? = null

    private var isClickEnabled = true
    /**
     * True after the last update received a TimeRange, false after any other value.
     */
    private var isTimeRangeShows = false


    fun create() {
        // Either lookup yields null if the layout lacks the id; every later use goes through ?. so
        // that case does nothing.
        view = activity.findViewById(R.id.dummy)
        viewToHide = activity.findViewById<TimeBarView>(R.id.time_bar)


        // Forwards to whichever state update chose last: the constructor callback for a time
        // range, a no-op for text.
        view?.setOnClickListener {
            state.onClick()
        }
    }
    /**
     * True when a CalendarFragment is present in the fragment manager or the back stack is empty.
     */
    private fun shouldHideDummy(): Boolean {
        if ((isFragmentExist(activity.supportFragmentManager, CalendarFragment::class)
                    || activity.supportFragmentManager.backStackEntryCount == 0)

        ) {
            return true
        } else {
            return false
        }
    }
    private fun shouldHideDummyNew(): Boolean {
        // Holds the first matching class only for the log line below.
        var curFragment = ""
        // Checks the classes in this order and stops at the first one present; any match gives
        // true.
        val shouldToHide = if (isFragmentExist(activity.supportFragmentManager, NewMapFragment::class)) {
            curFragment = " ${NewMapFragment::class}"
            true
        } else if (isFragmentExist(activity.supportFragmentManager, MapReportFragment::class)) {
            curFragment = " ${MapReportFragment::class}"
            true
        } else if (isFragmentExist(activity.supportFragmentManager, CarFilterFragment::class)) {
            curFragment = " ${CarFilterFragment::class}"
            true
        } else if (isFragmentExist(activity.supportFragmentManager, GeozoneFilterFragment::class)) {
            curFragment = " ${GeozoneFilterFragment::class}"
            true
        } else if (isFragmentExist(activity.supportFragmentManager, MonitoringFragment::class)) {
            curFragment = " ${MonitoringFragment::class}"
            true
        } else if (isFragmentExist(activity.supportFragmentManager, EventChargeFragment::class)) {
            curFragment = " ${EventChargeFragment::class}"
            true
        } else if (isFragmentExist(activity.supportFragmentManager, FuelReportFragment::class)) {
            curFragment = " ${FuelReportFragment::class}"
            true
        } else if (isFragmentExist(activity.supportFragmentManager, StatisticsReportPortraitFragment::class)) {
            curFragment = " ${StatisticsReportPortraitFragment::class}"
            true
        } else if (isFragmentExist(activity.supportFragmentManager, EventListFragment::class)) {
            curFragment = " ${EventListFragment::class}"
            true
        } else{
            false
        }
        Log.d("logDummy","shouldToHide $shouldToHide curFragment $curFragment")
        // The result of this check is not used
        isFragmentExist(activity.supportFragmentManager, NewMapFragment::class) ||
                isFragmentExist(activity.supportFragmentManager, MapReportFragment::class) ||
                isFragmentExist(activity.supportFragmentManager, CarFilterFragment::class) ||
                isFragmentExist(activity.supportFragmentManager, GeozoneFilterFragment::class) ||
                isFragmentExist(activity.supportFragmentManager, MonitoringFragment::class) ||
                isFragmentExist(activity.supportFragmentManager, ReportFragment::class) ||
                isFragmentExist(activity.supportFragmentManager, EventChargeFragment::class) ||
                isFragmentExist(activity.supportFragmentManager, FuelReportFragment::class) ||
                isFragmentExist(activity.supportFragmentManager, StatisticsReportPortraitFragment::class) ||
                isFragmentExist(activity.supportFragmentManager, EventListFragment::class)
        // An empty back stack also yields true: no listed fragment with zero entries gives true,
        // while no match with two entries gives false.
        return shouldToHide || activity.supportFragmentManager.backStackEntryCount == 0
    }

    override fun onBackStackChanged() {
    }

    fun <T : Any> update(value: T) {
        when (value) {
            is TimeRange -> {
                // The casts let one field hold either state; the text state takes a String, so
                // values other than TimeRange are expected to be strings.
                state = timeState as DummyState<Any>
            }
            else -> {
                state = textState as DummyState<Any>
            }
        }
        // A TimeRange clears and hides the placeholder and reveals the time bar, without
        // formatting the range; any other value shows the placeholder with the text from
        // textState, which returns it unchanged.
        if (value !is TimeRange) {
            isTimeRangeShows = false
            showDummy()
            // showDummy is posted before the text, so on the UI queue the visibility change runs
            // first, then the text is set.
            updateDummy(state.update(value))
        }
        else {
            isTimeRangeShows = true
            updateDummy("")
            hideDummy()
        }
        Log.d("logDummy", " isTimeRangeShows change isTimeRangeShows = $isTimeRangeShows")
    }


    private fun updateDummy(text: String) {
        // Posting defers the change to the view's UI thread queue, so update may be called from
        // another thread and changes run in call order.
        view?.post { view?.text = text }
    }

    /**
     * Hides the placeholder and shows the time bar and the timeIntervals row; showDummy below does
     * the exact inverse.
     */
    private fun hideDummy(){
        Log.d("logDummy", "hideDummy")
        view?.post {view?.visibility = View.GONE
                    viewToHide?.visibility = View.VISIBLE
            // Looked up on every run rather than cached; a missing view is skipped by ?.
            activity.findViewById<LinearLayout>(R.id.timeIntervals)?.visibility = View.VISIBLE
        }
    }
    private fun showDummy() {
        Log.d("logDummy", "showDummy")
        view?.post {
            view?.visibility = View.VISIBLE
            viewToHide?.visibility = View.GONE
            activity.findViewById<LinearLayout>(R.id.timeIntervals)?.visibility = View.GONE
        }
    }

}
