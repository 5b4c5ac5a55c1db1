package beltenix.omnicomm.fragment.geozone

import android.app.Activity
import android.widget.CompoundButton
import androidx.appcompat.widget.AppCompatEditText
import beltenix.omnicomm.activity.report.ReportActivity
import beltenix.omnicomm.fragment.car.CarFilterFromStartTest.Companion.row
import beltenix.omnicomm.fragment.car.CarFilterFromStartTest.Companion.text
import beltenix.omnicomm.system.application.OmnicommApplication
import beltenix.omnicomm.system.geozone.Geozone
import beltenix.omnicomm.system.geozone.GeozoneGroup
import beltenix.omnicomm.testing.SignIn
import beltenix.omnicomm.view.car.SearchView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.cydelio.omnicomm.R
import ru.cydelio.omnicomm.start.StartApp

/**
 * The geozone filter of the report screen (phone: the second page of CarGeozoneFragment), reached
 * from the app's start as a signed-in user, against the stand-in's 58 geozones (two pages of 50).
 */
@RunWith(RobolectricTestRunner::class)
class GeozoneFilterFromStartTest {

    private lateinit var activity: Activity

    private fun open(): GeozoneFilterFragment {
        activity = SignIn.reportActivity(seconds = 30) { loaded(it) != null }
        assertTrue(activity is ReportActivity)
        return loaded(activity)!!
    }

    private fun loaded(activity: Activity) =
        SignIn.find(activity, GeozoneFilterFragment::class.java)?.takeIf { it.geozoneGroup != null }

    private fun waitUntil(condition: () -> Boolean) {
        StartApp.follow(activity, 10) { condition() }
        assertTrue(condition())
    }

    private fun names(group: GeozoneGroup) = group.getAllGeozone().map { it.name.toString() }.toSet()

    private fun checkedIds() = OmnicommApplication.allCheckGeozone.map { (it as Geozone).autocheck_id }.toSet()

    @Test
    fun theTreeShowsTheGeozoneGroupsAndAllPagesOfGeozonesAreLoaded() {
        val fragment = open()
        val root = fragment.geozoneGroup!!
        assertEquals(58, root.getAllGeozone().size)
        assertEquals(setOf("Bus stops", "Depots"), root.nodes.map { (it as GeozoneGroup).getNameGroup().toString() }.toSet())
        val shown = StartApp.texts(fragment.requireView())
        assertTrue(shown.containsAll(listOf("Bus stops", "52", "Depots", "4", "Airport")))
        // the report screen loads every geozone, page by page (50 + 8)
        waitUntil { OmnicommApplication.allGeozone.map { it.id }.toSet().size == 58 }
        assertEquals((2001..2006).toSet() + (2101..2152).toSet(), OmnicommApplication.allGeozone.map { it.id }.toSet())
        assertEquals(58, OmnicommApplication.allGeozone.size)
    }

    @Test
    fun checkingAGroupSelectsItsGeozonesAtEveryDepth() {
        val fragment = open()
        waitUntil { OmnicommApplication.allGeozone.size == 58 }
        row(fragment.requireView(), "Depots").findViewById<CompoundButton>(R.id.check).performClick()
        waitUntil { checkedIds() == setOf(2001, 2002, 2003, 2004) }
        waitUntil { row(fragment.requireView(), "Depots").findViewById<CompoundButton>(R.id.check).isChecked }
        row(fragment.requireView(), "Depots").findViewById<CompoundButton>(R.id.check).performClick()
        waitUntil { checkedIds().isEmpty() }
    }

    @Test
    fun tappingAGeozoneSelectsIt() {
        val fragment = open()
        waitUntil { OmnicommApplication.allGeozone.size == 58 }
        text(fragment.requireView(), "Airport")!!.performClick()
        waitUntil { checkedIds() == setOf(2006) }
    }

    @Test
    fun searchKeepsTheGeozonesWhoseNameHoldsTheText() {
        val fragment = open()
        search(fragment, "stop 1")
        waitUntil { names(fragment.geozoneGroup!!) == (10..19).map { "Stop $it" }.toSet() }
        search(fragment, "zzz")
        waitUntil { fragment.geozoneGroup!!.getAllGeozone().isEmpty() }
        search(fragment, "")
        waitUntil { fragment.geozoneGroup!!.getAllGeozone().size == 58 }
    }

    private fun search(fragment: GeozoneFilterFragment, text: String) =
        fragment.requireView().findViewById<SearchView>(R.id.search_view)
            .findViewById<AppCompatEditText>(R.id.text).setText(text)
}
