package beltenix.omnicomm

import java.util.concurrent.LinkedBlockingQueue

// TODO UnitTest
/**
 * Неблокирующая очередь с ожиданием выполнения жизненного цикла приложения
 *
 */
internal class LifecycleQueue {

    private val queue = LinkedBlockingQueue<() -> Unit>()
    /**
     * Disabling clears every pending block rather than keeping it for the next enable.
     */
    val observer = LifecyclerObserver(this::execute, queue::clear)

    /**
     * Выполнение из очереди блока кода
     */
    private fun execute() {
        while (queue.isNotEmpty() && observer.isEnabled) {
            // The oldest block runs first. It is removed only after it returns, so a block that
            // throws stays queued.
            val task = queue.peek() ?: break

            task()

            queue.remove(task)
        }
    }

    /**
     * Добавление в очередь блока кода
     *
     * @param delegate блок к коду, который необходимо выполнить
     */
    fun add(delegate: () -> Unit) {
        queue.add(delegate)
    }
}
