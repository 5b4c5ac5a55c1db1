/*
 * Posts the wrapped command once, after the given delay in milliseconds, to a Handler on the
 * calling thread's looper.
 */
package beltenix.omnicomm.system.command

import android.os.Handler

import beltenix.omnicomm.system.application.command.Command

class TimeCommand(private val command: Command, private val time: Long) : Command {

    override fun run() {
        Handler().postDelayed(command, time)
    }
}
