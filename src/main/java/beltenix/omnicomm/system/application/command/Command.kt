/*
 * A unit of work that runs through Runnable's run method.
 */
package beltenix.omnicomm.system.application.command

interface Command: Runnable {
    override fun run()
}
