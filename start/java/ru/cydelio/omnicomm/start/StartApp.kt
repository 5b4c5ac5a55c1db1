package ru.cydelio.omnicomm.start

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import trackingstub.TrackingServer
import java.io.File
import java.time.Duration

/**
 * Starts the app the way Android does, under Robolectric (its host here): `mvn -B test -Pstart`.
 * The application comes from the manifest; the launcher intent opens StartupActivity; the main
 * looper runs, and each activity the app starts is launched in turn, as the system would. Prints
 * the activity shown with its visible texts and saves a screenshot under target/.
 * Setting: -Dserver=<address> (default https://tracking.test, the stand-in of stubs/server).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        TrackingServer.start()
        val server = System.getProperty("server") ?: "https://tracking.test"
        val context = RuntimeEnvironment.getApplication()
        server.split("://").let {
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("httpSchemeKey", it[0]).putString("httpHostKey", it[1]).commit()
        }
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        var activity: Activity = Robolectric.buildActivity(Class.forName(launch.component!!.className)
            .asSubclass(Activity::class.java), launch).setup().get()
        val seconds = (System.getProperty("seconds") ?: "10").toLong()
        repeat(seconds.toInt() * 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
            val next: Intent? = shadowOf(activity).nextStartedActivity
            if (next?.component != null) {
                activity = Robolectric.buildActivity(Class.forName(next.component!!.className)
                    .asSubclass(Activity::class.java), next).setup().get()
            }
        }
        val root = activity.window.decorView
        println("Shown: ${activity.javaClass.name}")
        texts(root).forEach { println("  text: $it") }
        val bitmap = Bitmap.createBitmap(maxOf(root.width, 1), maxOf(root.height, 1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/start-${activity.javaClass.simpleName}.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${file.absolutePath}")
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
        else -> emptyList()
    }
}
