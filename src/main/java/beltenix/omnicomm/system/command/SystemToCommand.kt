/*
 * Turns an ISystem call into a Command by calling it with the parameter fixed at construction.
 */
package beltenix.omnicomm.system.command

import beltenix.omnicomm.system.ISystem
import beltenix.omnicomm.system.application.command.Command

class SystemToCommand<T>(private val system: ISystem<T>, private val param: T) : Command {

    override fun run() {
        system.call(param)
    }
}
