package beltenix.omnicomm.fragment.car

import beltenix.omnicomm.activity.report.ReportActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.cydelio.omnicomm.start.StartApp

@RunWith(RobolectricTestRunner::class)
class CarFilterFromStartTest {

    @Test
    fun theReportScreenShowsTheVehicleTree() {
        val app = RuntimeEnvironment.getApplication()
        val shown = SignedIn.reportScreen(app, 30) { SignedIn.find(it, CarFilterFragment::class.java)?.carGroup != null }
        println("Shown: ${shown.javaClass.name}")
        StartApp.texts(shown.window.decorView).forEach { println("  text: $it") }
        assertTrue(shown is ReportActivity)
    }
}
