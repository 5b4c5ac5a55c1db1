/*
 * Bounded blocking queue of commands that calls onChange after each put; offer and add do not
 * trigger the callback.
 */
package beltenix.omnicomm.system.application.command

import java.util.concurrent.LinkedBlockingQueue

class CommandQueue(count: Int): LinkedBlockingQueue<Command>(count) {
    var onChange: () -> Unit = {}

    override fun contains(element: Command): Boolean {
        return super.contains(element)
    }

    override val size: Int
        get() = super.size

    override fun remove(element: Command): Boolean {
        return super.remove(element)
    }

    /**
     * put blocks while the queue is full, so onChange fires only once the command is enqueued.
     */
    override fun put(e: Command) {
        super.put(e)
        onChange()
    }
}
