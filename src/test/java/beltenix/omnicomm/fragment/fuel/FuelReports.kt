package beltenix.omnicomm.fragment.fuel

import android.app.Activity
import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import beltenix.omnicomm.activity.report.ReportActivity
import beltenix.omnicomm.system.application.Omnicomm
import beltenix.omnicomm.system.car.Car
import beltenix.omnicomm.system.car.CarType
import beltenix.omnicomm.system.car.Id
import beltenix.omnicomm.system.car.Name
import beltenix.omnicomm.system.model.CarModel
import beltenix.omnicomm.system.model.TimeModel
import beltenix.omnicomm.system.time.Time
import beltenix.omnicomm.system.time.TimeRange
import beltenix.omnicomm.testing.SignIn
import beltenix.omnicomm.view.MessageDialog
import java.util.Calendar
import java.util.TimeZone
import ru.cydelio.omnicomm.R
import ru.cydelio.omnicomm.start.StartApp

/**
 * Test helper for the fuel reports: signs a user in against the stand-in through the app's own
 * classes (what a successful login leaves behind: the typed server address, the SOAP route and
 * session with the credentials, the REST tokens and allowed reports), starts the app from its
 * launcher, follows it to the report screen and opens a report tab by its title, as a user taps it.
 * Vehicles are selected through the car model's id filter, as the app's notification presenters do,
 * and the period through the time model's filter, which the time bar and the calendar set.
 */
object FuelReports {
    // as the vehicle tree gives them (ls/api/v2/tree/vehicle: terminal_id, name, terminal_type)
    val TRUCK = Car(Id(1004), Name("Truck Volvo A123"), CarType.FTC)
    val BUS_101 = Car(Id(1001), Name("Bus 101"), CarType.FAS)
    val BUS_102 = Car(Id(1002), Name("Bus 102"), CarType.FAS)

    /** Signs in, launches the app and follows it to the report screen. */
    fun reportScreen(app: Application, seconds: Long = 30): ReportActivity {
        // the stand-in's daily fuel profiles are in UTC: the device's days are UTC days too
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        return SignIn.reportActivity(seconds = seconds) { it.findViewById<View>(R.id.container) != null }
    }

    /** Taps the report tab titled [title] in the report bar. */
    fun openTab(activity: Activity, title: String) {
        // what the screen shown was doing (e.g. the vehicle list applying a selection) ends first
        idle(activity, 1)
        val tab = text(activity.window.decorView, title, ignoreCase = true) ?: error("no tab $title in ${StartApp.texts(activity.window.decorView)}")
        var v: View? = tab
        while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
        (v ?: tab).performClick()
        idle(activity, 1)
    }

    fun select(vararg cars: Car) {
        (Omnicomm.database.getModel(CarModel::class) as CarModel).idFilter.addAll(cars.toList())
    }

    fun period(range: TimeRange) {
        (Omnicomm.database.getModel(TimeModel::class) as TimeModel).timeFilter.timeRange = range
    }

    /** The whole day [daysAgo] days before today (local time). */
    fun day(daysAgo: Int): TimeRange {
        val start = Calendar.getInstance().apply {
            add(Calendar.DAY_OF_MONTH, -daysAgo)
            set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
        }
        val end = (start.clone() as Calendar).apply { add(Calendar.DAY_OF_MONTH, 1); add(Calendar.SECOND, -1) }
        return TimeRange.getSafeTimeRange(Time(start), Time(end))
    }

    fun range(fromSeconds: Long, toSeconds: Long): TimeRange =
        TimeRange.getSafeTimeRange(Time(Calendar.getInstance().apply { timeInMillis = fromSeconds * 1000 }),
            Time(Calendar.getInstance().apply { timeInMillis = toSeconds * 1000 }))

    fun idle(activity: Activity, seconds: Long, until: () -> Boolean = { false }): Boolean {
        StartApp.follow(activity, seconds) { until() }
        return until()
    }

    /** Messages of the error dialogs (MessageDialog) shown now. */
    fun dialogs(activity: Activity): List<String> =
        all((activity as FragmentActivity).supportFragmentManager.fragments)
            .filterIsInstance<MessageDialog>().filter { it.isAdded && it.view != null }
            .map { it.requireView().findViewById<TextView>(R.id.message_text).text.toString() }

    /** Closes the error dialogs shown now with their OK button. */
    fun closeDialogs(activity: Activity) {
        all((activity as FragmentActivity).supportFragmentManager.fragments)
            .filterIsInstance<MessageDialog>().filter { it.isAdded && it.view != null }
            .forEach { it.requireView().findViewById<View>(R.id.ok).performClick() }
        idle(activity, 1)
    }

    private fun all(fragments: List<Fragment>): List<Fragment> =
        fragments.flatMap { listOf(it) + all(it.childFragmentManager.fragments) }


    /** The visible TextView showing exactly [value] under [root]. */
    fun text(root: View, value: String, ignoreCase: Boolean = false): TextView? = when {
        !root.isShown -> null
        root is TextView -> root.takeIf { it.text.toString().equals(value, ignoreCase) }
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { text(root.getChildAt(it), value, ignoreCase) }
        else -> null
    }
}
