/*
 * Keeps one action icon inside a SearchView, and sometimes the toolbar's navigation icon, in step
 * with whichever fragment is in R.id.container. create() sets the starting calendar state. After
 * that, each onBackStackChanged call either returns to that state when the back stack is empty or
 * calls restoreIcon, which picks the icon by the current fragment's type. Every change goes
 * through setIcon, which sets the image, click action, text flag and visibility on the same view,
 * or through setNoIcon, which only hides the view.
 */
package beltenix.omnicomm.activity.report

import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager

import beltenix.omnicomm.activity.application.ApplicationActivity
import beltenix.omnicomm.fragment.CarGeozoneFragment
import beltenix.omnicomm.fragment.calendar.CalendarFragment
import beltenix.omnicomm.fragment.charge.MapChargeFragment
import beltenix.omnicomm.fragment.monitoring.MonitoringFragment
import beltenix.omnicomm.fragment.new_calendar.NewCalendarEndFragment
import beltenix.omnicomm.fragment.new_calendar.NewCalendarStartFragment
import beltenix.omnicomm.fragment.new_map.NewMapFragment
import beltenix.omnicomm.fragment.proxy.ReportFragment
import beltenix.omnicomm.fragment.proxy.ReportPresenterCreator
import beltenix.omnicomm.fragment.proxy.event.map.SingleEventMapFragment
import beltenix.omnicomm.fragment.statistics.fragments.StatisticsReportFragment
import beltenix.omnicomm.system.application.OmnicommApplication
import beltenix.omnicomm.view.car.SearchView

import ru.cydelio.omnicomm.R

/**
 * The class does not register itself as a listener. Its onBackStackChanged runs only when its
 * owner forwards the call, as ReportActivityPresenter does.
 */
open class IconPresenter(
    private val activity: ApplicationActivity,
    private val view: SearchView,
    private val onSettings: () -> Unit,
    private val onCalendar: () -> Unit
) : FragmentManager.OnBackStackChangedListener {

    open fun create() {
        setCalendarIcon()
    }

    override fun onBackStackChanged() {
        if (isDefaultFragmentActive()) setCalendarIcon()
        else restoreIcon()
    }

    /**
     * An empty back stack counts as the default screen, so the hidden calendar state is restored.
     */
    private fun isDefaultFragmentActive() = activity.supportFragmentManager.backStackEntryCount == 0

    // The calendar icon and action are set, but the icon view stays hidden
    private fun setCalendarIcon() = setIcon(R.drawable.calendar, { onCalendar.invoke() }, showIcon = false)

    /**
     * Dispatch depends on order because the first matching branch wins. A null fragment matches no
     * type check and falls through to the settings branch.
     */
    private fun restoreIcon() {
        val current = activity.supportFragmentManager.findFragmentById(R.id.container)

        when {
            // This branch must come before the plain CalendarFragment case, since both match a
            // calendar. Here the icon applies the calendar choice and the toolbar shows cancel
            // instead of back.
            current is CalendarFragment && isCalendarOpenedFromReport() -> {
                setIcon(R.drawable.ic_apply, { onCalendar.invoke() })
                setToolbarIcon(R.drawable.ic_cancel)
            }

            current is CalendarFragment -> {
                // setCalendarIcon hides the view and attaches an empty listener, so only the
                // toolbar back icon is visible in this state.
                setCalendarIcon().also { setToolbarIcon(R.drawable.back) }
            }

            current is CarGeozoneFragment -> {
                setNoIcon()
            }

            current is ReportFragment -> {
                if (current.canSearch()) {
                    // The search icon is visible with text shown and does nothing on click, and
                    // the fragment sets up its own search.
                    setIcon(R.drawable.search, {}, true).also { current.setupSearch() }
                } else {
                    setCalendarIcon()
                }
                // This check runs after the search or calendar choice, so for Fueling or Event it
                // hides whatever was just set. For example, an Event report that can search still
                // gets setupSearch, but its icon ends up hidden.
                if (current.type == ReportPresenterCreator.Type.Fueling || current.type == ReportPresenterCreator.Type.Event) {
                    setNoIcon()
                }
            }

            current is SingleEventMapFragment -> {
                setNoIcon()
            }

            current is StatisticsReportFragment -> {
                setIcon(R.drawable.settings_phone, { onSettings.invoke() }, false)
            }

            current is MapChargeFragment -> {
                setNoIcon()
            }

            current is MonitoringFragment -> {
                setNoIcon()
            }

            current is NewMapFragment -> {
                // Despite its name, getOrientation returns the tablet flag. Tablets get no icon
                // here, and other devices get a visible settings icon.
                if (getOrientation()) {
                    setNoIcon()
                } else {
                    setIcon(R.drawable.settings_phone, { onSettings.invoke() }, false)
                }
            }

            current is NewCalendarEndFragment -> {
                setNoIcon()
            }

            current is NewCalendarStartFragment -> {
                setNoIcon()
            }

            else -> {
                setIcon(R.drawable.settings_phone, { onSettings.invoke() }, false)
            }
        }
    }

    private fun setNoIcon() {
        view.visibility = View.GONE
    }

    private fun getOrientation(): Boolean {
        return ApplicationActivity.isTablet(OmnicommApplication.applicationContext.resources)
    }

    /**
     * The third positional argument is showText, so calls like setIcon(res, action, false) stay
     * visible with no text. When showIcon is false, the image is still set, but the passed action
     * is replaced by an empty listener.
     */
    private fun setIcon(imageRes: Int, action: () -> Unit, showText: Boolean = false, showIcon: Boolean = true) {
        if (showIcon) {
            view.findViewById<AppCompatImageView>(R.id.icon).setImageResource(imageRes)
            view.findViewById<AppCompatImageView>(R.id.icon).setOnClickListener { action() }
            view.setShowText(showText)
            view.visibility = View.VISIBLE
        } else {
            view.findViewById<AppCompatImageView>(R.id.icon).setImageResource(imageRes)
            view.findViewById<AppCompatImageView>(R.id.icon).setOnClickListener { }
            view.setShowText(showText)
            view.visibility = View.GONE
        }
    }

    /**
     * A calendar pushed on top of a report gives two entries, which counts as opened from a
     * report. A single entry does not.
     */
    private fun isCalendarOpenedFromReport() = activity.supportFragmentManager.backStackEntryCount > 1

    private fun setToolbarIcon(icon: Int) {
        activity.findViewById<Toolbar>(R.id.toolbar).navigationIcon = ContextCompat.getDrawable(activity, icon)
    }
}
