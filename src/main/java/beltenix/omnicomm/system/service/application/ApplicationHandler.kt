package beltenix.omnicomm.system.service.application

import android.os.Handler
import android.os.Looper

import beltenix.omnicomm.system.application.command.Command

class ApplicationHandler(
    looper: Looper
): Handler(
    looper
) {

    /**
     * Posts rather than running inline, so the command executes on this handler's looper thread.
     */
    fun run(command: Command) {
        post { command.run() }
    }

}
