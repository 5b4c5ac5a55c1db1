package beltenix.omnicomm

import java.util.Observable

// TODO UnitTest
/**
 * Класс для регулировки работы очереди
 *
 * @property isEnabled флаг, показывающий включена ли очередь или нет
 */
internal class Lifecycler : Observable() {

    @Transient
    var isEnabled = false
        private set

    /**
     * Включение очереди
     */
    @Synchronized
    fun enable() {
        isEnabled = true

        update()
    }

    /**
     * Отключение очереди
     */
    @Synchronized
    fun disable() {
        isEnabled = false

        update()
    }

    /**
     * Оповещение наблюдателей о текущем состоянии очереди
     */
    private fun update() {
        // notifyObservers does nothing unless setChanged was called first, so every enable or
        // disable call reaches the observers.
        setChanged()

        notifyObservers(isEnabled)
    }
}
