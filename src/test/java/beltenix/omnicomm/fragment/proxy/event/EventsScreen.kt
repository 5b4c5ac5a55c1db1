package beltenix.omnicomm.fragment.proxy.event

import android.location.Address
import android.location.Geocoder
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import beltenix.omnicomm.activity.report.ReportActivity
import beltenix.omnicomm.fragment.fuel.FuelReports
import beltenix.omnicomm.fragment.proxy.event.list.EventAdapter
import beltenix.omnicomm.fragment.proxy.event.list.EventListFragment
import beltenix.omnicomm.system.car.Car
import beltenix.omnicomm.system.report.events.dao.soap.response.EventsObjectEvent
import beltenix.omnicomm.system.time.TimeRange
import beltenix.omnicomm.testing.SignIn
import java.util.Locale
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import ru.cydelio.omnicomm.R

/**
 * The events report of the tests (stand-in data: stubs/server/data.json, section "fuel", daily in
 * UTC): opens the Events tab from the app's start for the given period and vehicles, and reads the
 * list back.
 */
class EventsScreen(period: TimeRange, vararg cars: Car, loaded: (EventsScreen) -> Boolean = { it.events().isNotEmpty() }) {

    val activity: ReportActivity = FuelReports.reportScreen(RuntimeEnvironment.getApplication())
    val list: EventListFragment
    val dayStart = FuelReports.day(1).start.seconds

    init {
        FuelReports.closeDialogs(activity)
        FuelReports.period(period)
        FuelReports.select(*cars)
        FuelReports.openTab(activity, activity.getString(R.string.reports_tab_bar_actions_title))
        list = SignIn.find(activity, EventListFragment::class.java)!!
        FuelReports.idle(activity, 20) { loaded(this) }
    }

    fun recycler(): RecyclerView = list.requireView().findViewById(R.id.list)

    /** The events in the list's order. */
    fun events(): List<EventsObjectEvent> = (recycler().adapter as EventAdapter).iterable.toList()

    /** "HH:MM type" of an event of the first day back, e.g. "09:30 1". */
    fun row(e: EventsObjectEvent): String =
        (e.timeStamp - dayStart).let { "%02d:%02d %d".format(it / 3600, it % 3600 / 60, e.type) }

    /** Taps the list tab titled [title]. */
    fun tab(title: Int) {
        FuelReports.text(list.requireView().findViewById(R.id.tabs), activity.getString(title))!!.let {
            var v: View = it
            while (!v.hasOnClickListeners()) v = v.parent as View
            v.performClick()
        }
        FuelReports.idle(activity, 1)
    }

    /** The row view of [event] on screen. */
    fun rowView(event: EventsObjectEvent): View = recycler().let { rv ->
        (0 until rv.childCount).map { rv.getChildAt(it) }.first { it.findViewById<View>(R.id.smMenuViewRight).tag === event }
    }
}

/**
 * The device's geocoder for these tests: one address a place, made from its coordinates, as a
 * geocoder that knows the place answers (Robolectric's own answers none).
 */
@Implements(Geocoder::class)
class PlaceGeocoder {
    companion object {
        @JvmStatic
        @Implementation
        fun isPresent(): Boolean = true

        fun line(latitude: Double, longitude: Double) = "Place %.4f, %.4f".format(Locale.ROOT, latitude, longitude)
    }

    @Implementation
    fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> =
        listOf(Address(Locale.ROOT).apply { setAddressLine(0, line(latitude, longitude)) })
}
