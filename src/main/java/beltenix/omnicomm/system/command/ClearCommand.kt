/*
 * Wraps a RegularCommand so that running this command cancels that command's pending delayed run.
 */
package beltenix.omnicomm.system.command

import beltenix.omnicomm.system.application.command.Command

class ClearCommand(private val command: RegularCommand) : Command {

    override fun run() {
        command.cancel()
    }
}
