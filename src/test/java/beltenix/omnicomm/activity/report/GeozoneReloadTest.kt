package beltenix.omnicomm.activity.report

import beltenix.omnicomm.system.application.OmnicommApplication
import beltenix.omnicomm.testing.SignIn
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.cydelio.omnicomm.start.StartApp
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class GeozoneReloadTest {

    private val clock = TestScheduler()

    @After
    fun reset() = RxJavaPlugins.reset()

    @Test
    fun theReportScreenLoadsAllGeozonesPageByPageAndReloadsThemEveryFiveMinutes() {
        // the 5-minute timer (Observable.interval) runs on the computation scheduler: a test clock
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        val report = SignIn.reportActivity()
        StartApp.follow(report, 3)
        val first = OmnicommApplication.allGeozone
        // the stand-in's 58 geozones, in two pages of 50 (in the order the pages arrive)
        assertEquals(58, first.size)
        assertTrue(first.any { it.name == "Depot North" })

        clock.advanceTimeBy(4, TimeUnit.MINUTES)
        StartApp.follow(report, 2)
        assertEquals(first, OmnicommApplication.allGeozone)

        clock.advanceTimeBy(1, TimeUnit.MINUTES)
        StartApp.follow(report, 3)
        // a reload collects a new list and puts it in place once complete
        assertNotSame(first, OmnicommApplication.allGeozone)
        assertEquals(first.map { it.id }.toSet(), OmnicommApplication.allGeozone.map { it.id }.toSet())
    }
}
