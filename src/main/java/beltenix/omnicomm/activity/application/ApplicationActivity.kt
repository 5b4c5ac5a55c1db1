package beltenix.omnicomm.activity.application

import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.util.Log

import androidx.appcompat.app.AppCompatActivity

import javax.inject.Inject

import beltenix.omnicomm.data.repository.PreferencesRepositoryImpl
import beltenix.omnicomm.fragment.LifecyclerWrapper
import beltenix.omnicomm.system.application.OmnicommApplication
import beltenix.omnicomm.system.application.command.CommandQueue
import beltenix.omnicomm.system.application.command.UnbindCommand
import beltenix.omnicomm.system.exception.handler.MessageDialogHandler
import beltenix.omnicomm.system.network.NetworkChangeReceiver
import beltenix.omnicomm.system.service.application.ApplicationConnection
import beltenix.omnicomm.system.service.application.ApplicationService

/**
 * Base of every screen of the application.
 *
 * Commands put into [commandQueue] run on the command thread of [ApplicationService], which this
 * activity starts and binds for as long as it lives. Results coming back from that thread are
 * handed to the UI thread with [syncThread].
 */
abstract class ApplicationActivity : AppCompatActivity() {

    companion object {
        private const val TAG = "ApplicationActivity"

        /**
         * Same capacity as the queue of ApplicationBaseService. put blocks once it is full and the
         * service is not bound yet.
         */
        private const val COMMAND_QUEUE_CAPACITY = 16

        /**
         * The usual tablet bound: a smallest width of 600dp and up (sw600dp).
         */
        private const val TABLET_SMALLEST_WIDTH_DP = 600

        /**
         * Phones get the portrait screens, tablets the landscape ones. The smallest width does not
         * change with rotation, so the answer is the same in both orientations.
         */
        fun isTablet(resources: Resources): Boolean =
            resources.configuration.smallestScreenWidthDp >= TABLET_SMALLEST_WIDTH_DP
    }

    /**
     * Filled in onCreate through the application component (ApplicationActivity_MembersInjector
     * writes the field directly, so it must stay public). Subclasses that inject themselves fill
     * it again.
     */
    @Inject
    lateinit var preferencesRepositoryImpl: PreferencesRepositoryImpl

    val commandQueue: CommandQueue = CommandQueue(COMMAND_QUEUE_CAPACITY)

    /**
     * Hands the queued commands to the service's thread once the service is bound.
     */
    private val connection = ApplicationConnection(commandQueue)

    /**
     * The lambda reads the activity at each use; it is enabled only between onStart and onStop.
     */
    private val wrapper = LifecyclerWrapper { this }

    /**
     * Reports a lost connection in the error dialog; registered between onStart and onStop.
     */
    private val networkChangeReceiver by lazy { NetworkChangeReceiver(MessageDialogHandler(supportFragmentManager)) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // StartupActivity may run before the application built the component; it builds one
        // itself after this call and injects its own members then.
        if (OmnicommApplication.checkAppInit()) {
            OmnicommApplication.appComponent.inject(this)
        }

        bindApplicationService()
    }

    override fun onStart() {
        super.onStart()
        // Delegates that arrived while stopped run now, on the UI thread.
        wrapper.enable()
        registerReceiver(networkChangeReceiver, NetworkChangeReceiver.intentFilter)
    }

    override fun onStop() {
        // From here on delegates are queued until the next onStart.
        wrapper.disable()
        unregisterReceiver(networkChangeReceiver)
        super.onStop()
    }

    override fun onDestroy() {
        // Drops the delegates still waiting for a start that will not come.
        wrapper.disable()
        unbindApplicationService()
        super.onDestroy()
    }

    /**
     * Runs the delegate on the UI thread while the activity is started; otherwise keeps it until
     * the activity is started again (it is dropped if the activity is destroyed first).
     */
    fun syncThread(delegate: () -> Unit) {
        wrapper.syncThread(delegate)
    }

    /**
     * ApplicationService hands out its binder only after a start request has created its thread,
     * so the service is started before it is bound.
     */
    private fun bindApplicationService() {
        val intent = ApplicationService.getIntent(this)
        try {
            startService(intent)
        } catch (exception: IllegalStateException) {
            // Starting a service is refused while the application is in the background.
            Log.w(TAG, "ApplicationService not started: $exception")
        }
        bindService(intent, connection, Context.BIND_AUTO_CREATE)
    }

    /**
     * The connection is unbound even when bindService returned false, as the platform asks.
     */
    private fun unbindApplicationService() {
        try {
            UnbindCommand(this, connection).run()
        } catch (exception: IllegalArgumentException) {
            Log.w(TAG, "ApplicationService not bound: $exception")
        }
    }
}
