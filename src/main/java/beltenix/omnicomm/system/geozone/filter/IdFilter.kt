/*
 * Wraps a mutable collection of Unique values and reports every add or remove to
 * java.util.Observable observers as a Message that names the action and the affected elements.
 * add, addAll, remove and removeAll change the backing collection and then post. clear posts
 * first, and silentClear posts nothing. Other mutators come straight from the `by collection`
 * delegation and notify no one.
 */
package beltenix.omnicomm.system.geozone.filter

import java.util.Observable
import beltenix.omnicomm.system.geozone.Unique

class IdFilter(private val collection: MutableCollection<Unique> = HashSet()) : Observable(),
    MutableCollection<Unique> by collection {
    override val size: Int
        get() = collection.size

    val selected: Collection<Unique>
        get() = collection

    override fun add(element: Unique): Boolean {
        val result = collection.add(element)
        // A message is posted even when the element was already present and add returns false.
        postMessage(Message(Action.Add, listOf(element)))
        return result
    }

    override fun addAll(elements: Collection<Unique>): Boolean {
        val result = collection.addAll(elements)
        postMessage(Message(Action.Add, elements))
        return result
    }

    // Clears the selection without notifying observers
    fun silentClear() {
        collection.clear()
    }

    override fun clear() {
        // The message holds the live backing collection rather than a snapshot. Posting before
        // clearing lets observers read the elements before they vanish, so observers must not keep
        // the reference.
        postMessage(Message(Action.Remove, collection))
        collection.clear()
    }

    override fun remove(element: Unique): Boolean {
        val result = collection.remove(element)
        postMessage(Message(Action.Remove, listOf(element)))
        return result
    }

    override fun removeAll(elements: Collection<Unique>): Boolean {
        val result = collection.removeAll(elements)
        postMessage(Message(Action.Remove, elements))
        return result
    }

    private fun postMessage(message: Message) {
        setChanged()
        notifyObservers(message)
    }

    enum class Action {
        Add,
        Remove
    }

    data class Message(val action: Action, val collection: Collection<Unique>)
}
