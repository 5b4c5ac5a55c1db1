/*
 * Runs a system on a new thread with its parameter; cancel is delegated to the parameter.
 */
package beltenix.omnicomm.system

import beltenix.omnicomm.system.command.Cancelable

class ThreadSystem<T: Cancelable>(
    private val ISystem: ISystem<in T>,
    private val param: T)
    : Cancelable
{
    fun start() =
        Thread {ISystem.call(param = param)}.start()

    override fun cancel() =
        param.cancel()
}
