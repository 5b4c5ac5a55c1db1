package beltenix.omnicomm.activity.help

import android.app.Activity
import android.view.View
import androidx.viewpager.widget.ViewPager
import beltenix.omnicomm.activity.report.ReportActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.cydelio.omnicomm.R
import ru.cydelio.omnicomm.start.StartApp
import trackingstub.TrackingServer

@RunWith(RobolectricTestRunner::class)
class HelpActivityTest {

    /** First login: the tutorial slide, whose help button opens the full tour. */
    private fun tour(): Activity {
        TrackingServer.start()
        val tutorial = StartApp.logIn(RuntimeEnvironment.getApplication(), "operator", "operator123")
        assertTrue(tutorial.javaClass.name, tutorial is HelpActivity)
        assertEquals(1, tutorial.findViewById<ViewPager>(R.id.view_pager).adapter!!.count)
        tutorial.findViewById<View>(R.id.tut_start_button).performClick()
        return StartApp.follow(tutorial, 5) { it !== tutorial }
    }

    @Test
    fun phoneTourHasFiveSlidesAndDoneOpensTheReport() {
        val tour = tour()
        val pager = tour.findViewById<ViewPager>(R.id.view_pager)
        assertEquals(5, pager.adapter!!.count)
        pager.currentItem = 4
        StartApp.follow(tour, 1)
        assertTrue(tour.findViewById<View>(R.id.doneBlock).isShown)
        tour.findViewById<View>(R.id.done).performClick()
        val shown = StartApp.follow(tour, 10) { it is ReportActivity }
        assertTrue(shown.javaClass.name, shown is ReportActivity)
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    fun tabletTourHasThreeSlides() {
        assertEquals(3, tour().findViewById<ViewPager>(R.id.view_pager).adapter!!.count)
    }
}
