package beltenix.omnicomm.fragment.car

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.RecyclerView
import beltenix.omnicomm.activity.report.ReportActivity
import beltenix.omnicomm.system.application.Omnicomm
import beltenix.omnicomm.system.application.OmnicommApplication
import beltenix.omnicomm.system.car.Car
import beltenix.omnicomm.system.car.CarGroup
import beltenix.omnicomm.system.car.Status
import beltenix.omnicomm.system.model.CarModel
import beltenix.omnicomm.testing.SignIn
import beltenix.omnicomm.view.car.SearchView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.cydelio.omnicomm.R
import ru.cydelio.omnicomm.start.StartApp

/**
 * The vehicle filter of the report screen (phone: the first page of CarGeozoneFragment), reached
 * from the app's start as a signed-in user, against the stand-in's data (stubs/server/data.json).
 */
@RunWith(RobolectricTestRunner::class)
class CarFilterFromStartTest {

    private lateinit var activity: Activity

    private fun open(): CarFilterFragment {
        activity = SignIn.reportActivity(seconds = 30) { loaded(it) != null }
        assertTrue(activity is ReportActivity)
        // the tree is drawn after it has loaded
        return loaded(activity)!!.also { fragment -> waitUntil { text(fragment.requireView(), "Vans") != null } }
    }

    private fun loaded(activity: Activity) =
        SignIn.find(activity, CarFilterFragment::class.java)?.takeIf { it.carGroup != null }

    private fun waitUntil(condition: () -> Boolean) {
        StartApp.follow(activity, 10) { condition() }
        assertTrue(condition())
    }

    private fun names(group: CarGroup) = group.getAllCars().map { it.name.toString() }.toSet()

    private fun checkedIds() = OmnicommApplication.allCheckCar.map { it.id.toLong() }.toSet()

    @Test
    fun theTreeShowsTheGroupsAndVehiclesWithTheirStatus() {
        val fragment = open()
        val root = fragment.carGroup!!
        assertEquals(activity.getString(R.string.transport_top_pan_title), root.name.toString())
        assertEquals(10, root.getUniqueCount())
        // groups without vehicles are left out of the tree
        assertEquals(listOf("Buses", "Trucks", "Vans"), root.nodes.map { (it as CarGroup).name.toString() })
        val shown = StartApp.texts(fragment.requireView())
        assertTrue(shown.containsAll(listOf("Buses", "3", "Trucks", "5", "Vans", "2")))
        assertFalse(shown.contains("Empty group"))
        fun status(name: String) = root.getAllCars().first { it.name.toString() == name }.status
        assertEquals(Status.Green, status("Bus 101"))
        assertEquals(Status.Yellow, status("Bus 205"))
        assertEquals(Status.Red, status("Truck MAN B456"))
        assertEquals(Status.Grey, status("Truck Scania C789"))
    }

    @Test
    fun checkingAGroupSelectsAllItsVehiclesAndUncheckingDeselectsThem() {
        val fragment = open()
        select(row(fragment.requireView(), "Trucks")).performClick()
        waitUntil { checkedIds() == setOf(1004L, 1005L, 1006L, 1009L, 1010L) }
        val carModel = Omnicomm.database.getModel(CarModel::class) as CarModel
        assertEquals(setOf(1004L, 1005L, 1006L, 1009L, 1010L),
            carModel.idFilter.selected.filterIsInstance<Car>().map { it.id.toLong() }.toSet())

        // the list shows the group checked before the user unchecks it
        waitUntil { select(row(fragment.requireView(), "Trucks")).isChecked }
        select(row(fragment.requireView(), "Trucks")).performClick()
        waitUntil { checkedIds().isEmpty() }
    }

    @Test
    fun tappingAVehicleSelectsOnlyThatVehicle() {
        val fragment = open()
        select(row(fragment.requireView(), "Vans")).performClick()
        waitUntil { checkedIds() == setOf(1007L, 1008L) && select(row(fragment.requireView(), "Vans")).isChecked }
        row(fragment.requireView(), "Buses").findViewById<CompoundButton>(R.id.expand).performClick()
        waitUntil { text(fragment.requireView(), "Bus 102") != null }
        text(fragment.requireView(), "Bus 102")!!.performClick()
        waitUntil { checkedIds() == setOf(1002L) }
        // each vehicle shows its status
        assertEquals(R.drawable.car_composite_green, statusDrawable(row(fragment.requireView(), "Bus 101")))
        assertEquals(R.drawable.car_composite_yellow, statusDrawable(row(fragment.requireView(), "Bus 205")))
        // tapping the only selected vehicle again deselects it
        waitUntil { select(row(fragment.requireView(), "Bus 102")).isChecked }
        text(fragment.requireView(), "Bus 102")!!.performClick()
        waitUntil { checkedIds().isEmpty() }
        // the group collapses again
        row(fragment.requireView(), "Buses").findViewById<CompoundButton>(R.id.expand)!!.performClick()
        waitUntil { text(fragment.requireView(), "Bus 102") == null }
    }

    private fun statusDrawable(row: View) =
        shadowOf(row.findViewById<View>(R.id.check)!!.background).createdFromResId

    @Test
    fun searchKeepsTheVehiclesWhoseNameHoldsTheText() {
        val fragment = open()
        search(fragment, "van")
        waitUntil { names(fragment.carGroup!!) == setOf("Van Ford T1", "Van Iveco D2") }
        // nothing found: an empty tree
        search(fragment, "zzz")
        waitUntil { fragment.carGroup!!.getUniqueCount() == 0 }
        search(fragment, "")
        waitUntil { fragment.carGroup!!.getUniqueCount() == 10 }
    }

    @Test
    fun theStatusFilterKeepsTheVehiclesOfTheChosenStatus() {
        val fragment = open()
        try {
            statusButton(fragment, 0).performClick() // the first status shown is red
            waitUntil { names(fragment.carGroup!!) == setOf("Truck MAN B456", "Crane K-25") }
            statusButton(fragment, 0).performClick()
            waitUntil { fragment.carGroup!!.getUniqueCount() == 10 }
        } finally {
            Status.All.forEach { it.isEnabled = false }
        }
    }

    private fun search(fragment: CarFilterFragment, text: String) =
        fragment.requireView().findViewById<SearchView>(R.id.search_view)
            .findViewById<AppCompatEditText>(R.id.text).setText(text)

    private fun statusButton(fragment: CarFilterFragment, position: Int): View {
        val recycler = fragment.requireView().findViewById<View>(R.id.status_view).findViewById<RecyclerView>(R.id.recycler)
        return recycler.getChildAt(position).findViewById(R.id.check)
    }

    companion object {
        /** The visible TextView showing exactly [value] under [root]. */
        fun text(root: View, value: String): TextView? = when {
            !root.isShown -> null
            root is TextView -> root.takeIf { it.text.toString() == value }
            root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { text(root.getChildAt(it), value) }
            else -> null
        }

        /** The row (group header or vehicle) whose name is [name]. */
        fun row(root: View, name: String): View = text(root, name)!!.parent as View

        fun select(row: View): CompoundButton = row.findViewById(R.id.select)
    }
}
