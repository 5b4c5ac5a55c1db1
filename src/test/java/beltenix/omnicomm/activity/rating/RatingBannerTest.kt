package beltenix.omnicomm.activity.rating

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import beltenix.omnicomm.activity.report.ReportActivity
import beltenix.omnicomm.activity.support.Support
import beltenix.omnicomm.system.application.OmnicommApplication
import beltenix.omnicomm.testing.SignIn
import beltenix.omnicomm.utils.DateConverter
import beltenix.omnicomm.utils.TypeRatingPerson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.cydelio.omnicomm.BuildConfig
import ru.cydelio.omnicomm.R

/** StartupActivity.checkRatingConditions decides; ReportActivity.rating() shows the banner. */
@RunWith(RobolectricTestRunner::class)
class RatingBannerTest {

    private val prefs get() = OmnicommApplication.appComponent.provideLocalRepository()

    /** A user of this version who first launched [hours] ago, with [launches] launches and [reports] reports opened. */
    private fun reportActivity(hours: Long, launches: Int, reports: Int): ReportActivity = SignIn.reportActivity(before = {
        prefs.versionApp = BuildConfig.VERSION_NAME
        prefs.setIsUpdate(false)
        prefs.typeRatingPerson = TypeRatingPerson.FIRST
        prefs.dateFirstLaunch = DateConverter.getCurrentDateInSecond() - hours * 3600
        prefs.countLaunch = launches
        prefs.countReport = reports
    })

    private fun banner(activity: ReportActivity) = activity.findViewById<View>(R.id.rating_wrapper)

    @Test
    fun afterThreeDaysThreeLaunchesAndTenReportsTheBannerAsksAndLeadsToTheStore() {
        val activity = reportActivity(hours = 73, launches = 3, reports = 10)
        assertEquals(View.VISIBLE, banner(activity).visibility)
        // showing it starts the counting anew
        assertEquals(0, prefs.countReport)

        activity.findViewById<View>(R.id.rating_yes).performClick()
        assertEquals(activity.getString(R.string.rating_second_title), activity.findViewById<TextView>(R.id.text_rating).text)
        activity.findViewById<View>(R.id.rating_yes).performClick()
        val store = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals(Uri.parse(activity.getString(R.string.rating_app_url)), store.data)
        assertEquals(View.GONE, banner(activity).visibility)
        assertFalse(prefs.showRatingBanner)
        assertEquals(TypeRatingPerson.RATE, prefs.typeRatingPerson)
    }

    @Test
    fun aUserWhoDislikesTheAppIsOfferedToWriteToSupport() {
        val activity = reportActivity(hours = 73, launches = 3, reports = 10)
        activity.findViewById<View>(R.id.rating_no).performClick()
        assertEquals(activity.getString(R.string.rating_third_title), activity.findViewById<TextView>(R.id.text_rating).text)
        activity.findViewById<View>(R.id.rating_yes).performClick()
        assertEquals(Support::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun belowAnyThresholdThereIsNoBanner() {
        assertEquals(View.GONE, banner(reportActivity(hours = 71, launches = 3, reports = 10)).visibility)
        assertEquals(View.GONE, banner(reportActivity(hours = 73, launches = 2, reports = 10)).visibility)
        assertEquals(View.GONE, banner(reportActivity(hours = 73, launches = 3, reports = 9)).visibility)
    }
}
