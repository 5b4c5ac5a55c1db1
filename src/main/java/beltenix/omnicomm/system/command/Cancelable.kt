/*
 * Declares one operation for stopping work that is still pending.
 */
package beltenix.omnicomm.system.command

interface Cancelable {
    fun cancel()
}
