package beltenix.omnicomm.activity.report

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.widget.TextView
import beltenix.omnicomm.testing.SignIn
import beltenix.omnicomm.view.MessageDialog
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowNetworkInfo
import ru.cydelio.omnicomm.R

@RunWith(RobolectricTestRunner::class)
class ConnectionLostTest {

    @Test
    fun losingTheConnectionShowsOneErrorDialogOnTheReportScreen() {
        val app = RuntimeEnvironment.getApplication()
        val activity = SignIn.reportActivity()
        val down = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED)
        repeat(2) {
            app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, down))
            SignIn.idle()
        }
        val dialogs = activity.supportFragmentManager.fragments.filterIsInstance<MessageDialog>()
        assertEquals(1, dialogs.size)
        assertEquals(app.getString(R.string.common_error_inet),
            dialogs[0].requireView().findViewById<TextView>(R.id.message_text).text.toString())
    }
}
