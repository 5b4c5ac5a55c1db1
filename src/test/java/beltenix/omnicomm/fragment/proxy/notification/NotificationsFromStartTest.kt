package beltenix.omnicomm.fragment.proxy.notification

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import beltenix.omnicomm.activity.report.ReportActivity
import beltenix.omnicomm.data.repository.NetworkRepositoryImpl
import beltenix.omnicomm.domain.usecases.notifications.GetAllNotificationsUseCase
import beltenix.omnicomm.fragment.charge.MapChargeFragment
import beltenix.omnicomm.fragment.fuel.FuelReports
import beltenix.omnicomm.fragment.proxy.notification.list.NotificationAdapter
import beltenix.omnicomm.fragment.proxy.notification.list.NotificationListFragment
import beltenix.omnicomm.system.application.OmnicommApplication
import beltenix.omnicomm.system.report.notifications.Notification
import beltenix.omnicomm.testing.SignIn
import beltenix.omnicomm.view.car.SearchView
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.cydelio.omnicomm.R

/**
 * The notifications report from the app's start against the stand-in (stubs/server/data.json,
 * section "notifications"; the vehicles' tracks of the section "fuel"): the phone reaches it from
 * the drawer menu, the tablet from its last tab.
 */
@RunWith(RobolectricTestRunner::class)
class NotificationsFromStartTest {

    private lateinit var activity: ReportActivity

    private fun list() = SignIn.find(activity, NotificationListFragment::class.java)!!

    private fun recycler() = list().requireView().findViewById<RecyclerView>(R.id.notifications)

    private fun shown(): List<Notification> = (recycler().adapter as? NotificationAdapter)?.iterable?.map { it.item } ?: emptyList()

    private fun names() = shown().map { it.name.toString() }

    private fun open(tablet: Boolean = false) {
        activity = FuelReports.reportScreen(RuntimeEnvironment.getApplication())
        if (tablet) FuelReports.openTab(activity, activity.getString(R.string.reports_tab_bar_notifications_title))
        else activity.findViewById<NavigationView>(R.id.menu).menu.performIdentifierAction(R.id.menu_notifications, 0)
        FuelReports.idle(activity, 20) { SignIn.find(activity, NotificationListFragment::class.java)?.view != null && shown().isNotEmpty() }
    }

    private fun tap(n: Notification) {
        recycler().getChildAt(shown().indexOf(n)).performClick()
        FuelReports.idle(activity, 15) { n.marker != null && SignIn.find(activity, MapChargeFragment::class.java)?.isAdded == true }
    }

    private fun unreadOnServer() = GetAllNotificationsUseCase(
        OmnicommApplication.appComponent.provideNetworkRepository() as NetworkRepositoryImpl).execute("v1").blockingGet().unread!!

    @Test
    fun thePhoneMenuListsTheNotificationsAndATapReadsOneAndShowsItsPlaceOnTheMap() {
        open()
        assertEquals(listOf("Speeding", "Fuel drain", "Refuelling", "Geozone exit", "Service due"), names())
        val unread = unreadOnServer()
        val drain = shown()[1]
        tap(drain)
        // the map opens over the list with the notification at the truck's track point of 12:20
        val map = SignIn.find(activity, MapChargeFragment::class.java)!!
        assertEquals(drain, map.param.notification)
        assertEquals(55.91, drain.marker!!.coordinate.latitude.toDouble(), 0.0001)
        assertEquals(drain.coordinate, map.param.coordinate)
        // read here, and by the server (notifications/read): one unread fewer
        assertEquals(true, drain.readStatus)
        FuelReports.idle(activity, 5) { unreadOnServer() == unread - 1 }
        assertEquals(unread - 1, unreadOnServer())
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    fun theTabletsLastTabShowsTheListBesideTheMapAndATapShowsTheNotificationsDetail() {
        open(tablet = true)
        val map = SignIn.find(activity, MapChargeFragment::class.java)!!
        val speeding = shown()[0]
        tap(speeding)
        FuelReports.idle(activity, 2)
        // the row is selected and shows the detail (the vehicle's place); the map goes to that place
        val row = recycler().getChildAt(0)
        assertTrue(row.isSelected)
        val detail = row.findViewById<View>(R.id.notification_detail)
        assertTrue(detail.isShown)
        assertEquals("Taganskaya Square, Moscow", detail.findViewById<TextView>(R.id.address).text.toString())
        assertEquals(speeding.coordinate, map.param.coordinate)
    }

    @Test
    fun theTabsFilterByReadStateAndTypeAndTheSearchNarrowsTheTab() {
        open()
        val all = shown()
        fun tab(index: Int) {
            list().requireView().findViewById<RecyclerView>(R.id.tabs).getChildAt(index).findViewById<View>(R.id.contentLinearLayout).performClick()
            FuelReports.idle(activity, 1)
        }
        tab(1) // unread
        assertEquals(all.filter { it.readStatus == false }, shown())
        tab(2) // critical
        assertEquals(listOf("Speeding", "Fuel drain"), names())
        // the toolbar's search: by name or detail, any case, within the tab
        val search = activity.findViewById<SearchView>(R.id.search_view).findViewById<TextView>(R.id.text)
        search.text = "DRAINED"
        FuelReports.idle(activity, 1)
        assertEquals(listOf("Fuel drain"), names())
        tab(0)
        search.text = "geozone"
        FuelReports.idle(activity, 1)
        assertEquals(listOf("Geozone exit"), names())
    }

    @Test
    fun theServiceTabListsItsOnlyNotification() {
        open()
        list().requireView().findViewById<RecyclerView>(R.id.tabs).getChildAt(3).findViewById<View>(R.id.contentLinearLayout).performClick()
        FuelReports.idle(activity, 1)
        assertEquals(listOf("Service due"), names())
    }
}
