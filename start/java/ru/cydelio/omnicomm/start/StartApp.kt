package ru.cydelio.omnicomm.start

import android.app.Activity
import android.app.Application
import android.app.IntentService
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import beltenix.omnicomm.activity.login.LoginActivity
import beltenix.omnicomm.system.service.application.ApplicationService
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import ru.cydelio.omnicomm.R
import trackingstub.TrackingServer
import java.io.File
import java.time.Duration

/**
 * Starts the app the way Android does, under Robolectric (its host here): `mvn -B test -Pstart`.
 * The application comes from the manifest; the launcher intent opens StartupActivity; the main
 * looper runs, and each activity that the app starts is launched in turn, as the system would.
 * Prints the activity shown with its visible texts and saves a screenshot under target/.
 * Setting: -Dserver=<address> (default https://tracking.test, the stand-in of stubs/server).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        TrackingServer.start()
        val app = RuntimeEnvironment.getApplication()
        val server = System.getProperty("server") ?: "https://tracking.test"
        // what the login form saves for a typed address: the REST scheme and host, and the user's url
        server.split("://").let {
            PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("httpSchemeKey", it[0]).putString("httpHostKey", it[1]).commit()
        }
        app.getSharedPreferences("UserModel", 0).edit().putString("Uri", server).commit()
        val activity = follow(launch(app), (System.getProperty("seconds") ?: "10").toLong())
        val root = activity.window.decorView
        println("Shown: ${activity.javaClass.name}")
        texts(root).forEach { println("  text: $it") }
        val bitmap = Bitmap.createBitmap(maxOf(root.width, 1), maxOf(root.height, 1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/start-${activity.javaClass.simpleName}.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${file.absolutePath}")
    }

    companion object {
        /** The system's part: the app's ApplicationService is created, started and bound. */
        fun launch(app: Application): Activity {
            val service = Robolectric.buildService(ApplicationService::class.java).create().startCommand(0, 1).get()
            shadowOf(app).setComponentNameAndServiceForBindService(
                ComponentName(app, ApplicationService::class.java), service.onBind(null))
            val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            return start(launch)
        }

        fun start(intent: Intent): Activity = Robolectric.buildActivity(
            Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup()
            .also { controllers[it.get()] = it }.get()

        private val controllers = java.util.WeakHashMap<Activity, ActivityController<out Activity>>()

        /** The system's part in an activity's life (pause/stop as another covers it, restart/resume on return). */
        fun lifecycle(activity: Activity): ActivityController<out Activity> = controllers.getValue(activity)

        /**
         * The system's part for started services: each IntentService that the app started (e.g.
         * RouteIntentService) is created and handed its intent, which it handles on its own thread.
         * Other services (ApplicationService) are already running from [launch].
         */
        fun runStartedServices(app: Application) {
            while (true) {
                val intent: Intent = shadowOf(app).nextStartedService ?: return
                val type = Class.forName(intent.component!!.className)
                if (IntentService::class.java.isAssignableFrom(type)) {
                    Robolectric.buildIntentService(type.asSubclass(IntentService::class.java), intent)
                        .create().startCommand(0, 1)
                }
            }
        }

        /**
         * Runs the main looper for [seconds], launching each activity and service the app starts
         * (the activity that a new one covers is stopped).
         */
        fun follow(first: Activity, seconds: Long, until: (Activity) -> Boolean = { false }): Activity {
            var activity = first
            for (i in 0 until seconds * 10) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                runStartedServices(activity.application)
                Thread.sleep(20)
                val next: Intent? = shadowOf(activity).nextStartedActivity
                if (next?.component != null) {
                    // the new activity covers this one, which is paused and then stopped
                    val covered = controllers[activity]?.pause()
                    activity = start(next)
                    covered?.stop()
                }
                if (until(activity)) break
            }
            return activity
        }

        /** From the start to the login form, once the form shows the saved address. */
        fun loginForm(app: Application): Activity = follow(launch(app), 10) {
            it is LoginActivity && it.findViewById<TextView>(R.id.address_edit)?.text?.isNotEmpty() == true
        }

        /**
         * The user's part on the login form: types [address], [login] and [password], then presses
         * [button] (R.id.submit_button, or R.id.try_text for the demo).
         */
        fun typeAndPress(form: Activity, address: String, login: String, password: String,
                         button: Int = R.id.submit_button) {
            form.findViewById<TextView>(R.id.address_edit).text = address
            form.findViewById<TextView>(R.id.login_edit).text = login
            form.findViewById<TextView>(R.id.password_edit).text = password
            form.findViewById<View>(button).performClick()
        }

        /** From the start through the login form to the screen that follows a login (Help or the report). */
        fun logIn(app: Application, login: String, password: String, address: String = "https://tracking.test"): Activity {
            val form = loginForm(app)
            typeAndPress(form, address, login, password)
            return follow(form, 15) { it !is LoginActivity }
        }

        fun texts(view: View): List<String> = when {
            !view.isShown -> emptyList()
            view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
            else -> emptyList()
        }
    }
}
