/*
 * Command that unbinds an application service connection when it runs.
 */
package beltenix.omnicomm.system.application.command

import android.content.Context
import beltenix.omnicomm.system.service.application.ApplicationConnection

class UnbindCommand (
        private val context: Context,
        private val connection: ApplicationConnection
) :
        Command {

    /**
     * Android throws IllegalArgumentException if this connection is not bound through this
     * context.
     */
    override fun run() {
        context.unbindService(connection)
    }

}
