/*
 * Holds one thread and lets callers start it, check it is still unstarted, and interrupt it.
 */
package beltenix.omnicomm.thread

class ThreadWrapper<T : Thread>(val thread: T) {
    fun start() {
        thread.start()
    }

    fun canStart() = when (thread.state) {
        Thread.State.NEW -> true
        else -> false
    }

    fun stop() {
        thread.interrupt()
    }
}
