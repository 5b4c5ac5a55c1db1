package beltenix.omnicomm

import java.util.Observable
import java.util.Observer

// TODO UnitTest
/**
 * Наблюдатель изменения состояниях очереди
 *
 * @property isEnabled флаг, показывающий включена или отключена очередь
 * @property onEnable функция включения внутренней очереди
 * @property onDisable функция отключения внутренней очереди
 */
internal class LifecyclerObserver(
    private val onEnable: () -> Unit,
    private val onDisable: () -> Unit
) : Observer {

    var isEnabled: Boolean = false
        private set

    /**
     * Вызов функции onEnable или onDisable, в зависимости от состояния состояния очереди условного обозревателя
     *
     * @param observable экземпляр [Observable], у которого произошли изменения
     * @param data флаг, показывающий включена или отключена очередь (состояние очереди условного обозревателя)
     */
    override fun update(observable: Observable?, data: Any?) {
        // A null or non-Boolean payload is ignored and keeps the current state.
        if (data is Boolean) {
            // The flag is set before the callback runs, so the queue's drain loop already sees the
            // new state.
            isEnabled = data

            (if (isEnabled) onEnable else onDisable)()
        }
    }
}
