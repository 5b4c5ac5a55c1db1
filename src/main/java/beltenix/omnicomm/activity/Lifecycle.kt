/*
 * Declares the create, start, stop and destroy steps an implementer runs for its activity.
 */
package beltenix.omnicomm.activity

import android.os.Bundle
import beltenix.omnicomm.activity.application.ApplicationActivity

interface Lifecycle {

    val activity: ApplicationActivity

    fun create(savedInstanceState: Bundle?)

    fun start()

    fun stop()

    fun destroy()
}
