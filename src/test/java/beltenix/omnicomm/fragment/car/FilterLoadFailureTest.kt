package beltenix.omnicomm.fragment.car

import android.preference.PreferenceManager
import android.view.View
import beltenix.omnicomm.activity.report.ReportActivity
import beltenix.omnicomm.fragment.geozone.GeozoneFilterFragment
import beltenix.omnicomm.testing.SignIn
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import ru.cydelio.omnicomm.R
import ru.cydelio.omnicomm.start.StartApp

/**
 * A failed load of the lists: the user is signed in, but the REST server set in the settings
 * cannot be reached. The vehicle list shows the error as a toast; the geozone list shows its
 * error text instead of the tree.
 */
@RunWith(RobolectricTestRunner::class)
class FilterLoadFailureTest {

    @Test
    fun anUnreachableServerLeavesBothListsEmptyWithTheirErrorShown() {
        val app = RuntimeEnvironment.getApplication()
        SignIn.user("operator", "operator123")
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("httpHostKey", "unreachable.test").commit()

        fun geozoneError(activity: android.app.Activity) = SignIn.find(activity, GeozoneFilterFragment::class.java)
            ?.view?.findViewById<View>(R.id.text_error_geozone)?.visibility == View.VISIBLE
        val activity = StartApp.follow(StartApp.launch(app), 30) {
            it is ReportActivity && geozoneError(it) && ShadowToast.getTextOfLatestToast() != null
        }
        assertTrue(activity is ReportActivity)
        assertTrue(geozoneError(activity))
        assertTrue(ShadowToast.getTextOfLatestToast().contains("unreachable.test"))
        val cars = SignIn.find(activity, CarFilterFragment::class.java)!!
        assertNull(cars.carGroup)
        assertTrue(cars.requireView().findViewById<View>(R.id.progress).visibility == View.GONE)
    }
}
