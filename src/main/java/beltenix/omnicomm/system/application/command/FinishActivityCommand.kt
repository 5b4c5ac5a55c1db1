/*
 * Command that closes the given activity by calling its finish method.
 */
package beltenix.omnicomm.system.application.command

import androidx.appcompat.app.AppCompatActivity

class FinishActivityCommand(private val activity: AppCompatActivity): Command {
    override fun run() {
        activity.finish()
    }
}
