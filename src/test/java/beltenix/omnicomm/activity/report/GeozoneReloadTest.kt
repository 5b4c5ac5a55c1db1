package beltenix.omnicomm.activity.report

import android.os.Looper
import beltenix.omnicomm.system.application.OmnicommApplication
import beltenix.omnicomm.testing.SignIn
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class GeozoneReloadTest {

    private val clock = TestScheduler()

    @After
    fun reset() = RxJavaPlugins.reset()

    private fun idle(seconds: Long) = repeat((seconds * 10).toInt()) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(20)
    }

    @Test
    fun theReportScreenLoadsAllGeozonesPageByPageAndReloadsThemEveryFiveMinutes() {
        // the 5-minute timer (Observable.interval) runs on the computation scheduler: a test clock
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        SignIn.reportActivity()
        idle(3)
        val first = OmnicommApplication.allGeozone
        // the stand-in's 58 geozones, in two pages of 50
        assertEquals(58, first.size)
        assertEquals("Depot North", first[0].name)

        clock.advanceTimeBy(4, TimeUnit.MINUTES)
        idle(2)
        assertEquals(first, OmnicommApplication.allGeozone)

        clock.advanceTimeBy(1, TimeUnit.MINUTES)
        idle(3)
        // a reload collects a new list and puts it in place once complete
        assertNotSame(first, OmnicommApplication.allGeozone)
        assertEquals(first.map { it.id }.toSet(), OmnicommApplication.allGeozone.map { it.id }.toSet())
    }
}
