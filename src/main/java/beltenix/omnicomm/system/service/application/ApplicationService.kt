package beltenix.omnicomm.system.service.application

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.IBinder

import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat

import beltenix.omnicomm.thread.ThreadWrapper

class ApplicationService: Service() {

    private var threadWrapper: ThreadWrapper<ApplicationThread>? = null

    private fun create() {
        val thread = ApplicationThread()
        this.threadWrapper = ThreadWrapper(
            thread = thread
        )
        this.binder = ApplicationBinder(
            thread = thread
        )
        this.threadWrapper?.start()
    }

    companion object {
        /**
         * Must be non-zero, because startForeground rejects id 0.
         */
        private const val NOTIFICATION_ID: Int = 12345
        fun getIntent(context: Context): Intent {
            return Intent(context, ApplicationService::class.java)
        }
    }

    override fun onCreate() {
        super.onCreate()
        createNotificationChannelAndStartServiceForeground()
    }

    private fun createNotificationChannelAndStartServiceForeground() {
        // Notification channels exist only from API 26, so older versions never enter the
        // foreground here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelId =
                createNotificationChannel()
            val notificationBuilder = NotificationCompat.Builder(this, channelId)
            val notification = notificationBuilder.build()
            startForeground(NOTIFICATION_ID, notification)
        }
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun createNotificationChannel(): String {
        val channelId = "application_service"
        val channelName = "Application Service"
        // IMPORTANCE_NONE blocks this channel's notifications, so the required foreground
        // notification is not shown.
        val channel = NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_NONE)
        channel.lightColor = Color.BLUE
        channel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
        val service = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // Creating an existing channel id again only updates its name, so repeated calls are
        // harmless.
        service.createNotificationChannel(channel)
        return channelId
    }

    override fun onDestroy() {
        // Stops the thread from the latest create() before the service is torn down.
        this.threadWrapper?.stop()
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        createNotificationChannelAndStartServiceForeground()
        // Each start builds and starts a new thread and binder, replacing the earlier references.
        create()
        // If the process is killed, the system restarts the service and redelivers the last
        // intent.
        return START_REDELIVER_INTENT
    }

    private var binder: ApplicationBinder? = null

    override fun onBind(intent: Intent?): IBinder? {
        // Null until onStartCommand has run create(), so binding before a start yields no binder.
        return this.binder
    }

}
