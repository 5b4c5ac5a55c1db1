/*
 * Keeps a mutable set of Unique values and notifies java.util.Observable observers of each change,
 * passing a Message with the action and the affected elements. Collection methods that are not
 * overridden here forward to the backing collection by delegation and post no message.
 */
package beltenix.omnicomm.system.car.filter

import java.util.Observable

import beltenix.omnicomm.system.car.Unique

class IdFilter(
    private val collection: MutableCollection<Unique> = HashSet()
) : MutableCollection<Unique> by collection, Observable() {

    enum class Action {
        Add,
        Remove
    }

    data class Message(
        val action: Action,
        val collection: Collection<Unique>
    )

    override val size: Int get() = collection.size

    val selected: Collection<Unique> get() = collection

    override fun add(element: Unique): Boolean {
        return collection.add(element).also {
            // The message is posted even when add returns false because the element was already
            // present.
            postMessage(Message(Action.Add, listOf(element)))
        }
    }

    override fun addAll(elements: Collection<Unique>	): Boolean {
        return collection.addAll(elements).also {
            postMessage(Message(Action.Add, elements))
        }
    }

    // Clears without notifying observers
    fun silentClear() {
        collection.clear()
    }

    override fun clear() {
        // The message is posted before clearing and carries the backing collection itself, so an
        // observer sees the old contents only while it is being notified.
        postMessage(Message(Action.Remove, collection))
        collection.clear()
    }

    override fun remove(element: Unique): Boolean {
        return collection.remove(element).also {
            postMessage(Message(Action.Remove, listOf(element)))
        }
    }

    override fun removeAll(elements: Collection<Unique>): Boolean {
        return collection.removeAll(elements).also {
            postMessage(Message(Action.Remove, elements))
        }
    }

    private fun postMessage(message: Message) {
        // Observable ignores notifyObservers unless setChanged was called first, and it runs
        // observers on the calling thread.
        setChanged()
        notifyObservers(message)
    }
}
