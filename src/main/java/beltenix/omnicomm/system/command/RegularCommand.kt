/*
 * Runs a wrapped command once, after a delay in milliseconds, through a Handler created on the
 * calling thread, and can remove that pending run.
 */
package beltenix.omnicomm.system.command

import android.os.Handler

import beltenix.omnicomm.system.application.command.Command

class RegularCommand(private val command: Command, private val time: Long) : Command {

    private lateinit var handler: Handler

    override fun run() {
        handler = Handler()
        handler.postDelayed(Runnable { command.run() }, time)
    }

    /**
     * Call only after run, since handler is assigned there; the null token removes every callback
     * posted to this handler.
     */
    fun cancel() {
        handler.removeCallbacksAndMessages(null)
    }
}
