/*
 * Routes IdFilter notifications to two callbacks: Add messages go to the select callback, Remove
 * messages go to the deselect callback, and other actions are ignored.
 */
package beltenix.omnicomm.system.car.filter.system

import beltenix.omnicomm.system.car.Unique
import beltenix.omnicomm.system.car.filter.IdFilter
import java.util.Observable
import java.util.Observer

class SelectedObserver(private val OnSelect: (Collection<Unique>) -> Unit,
                       private val OnDeselect: (Collection<Unique>) -> Unit) : Observer {

    override fun update(o: Observable?, arg: Any?) {
        // The cast throws if arg is null or not an IdFilter.Message.
        val message = arg as IdFilter.Message
        when (message.action) {
            IdFilter.Action.Add -> OnSelect(message.collection)
            IdFilter.Action.Remove -> OnDeselect(message.collection)
            else -> Unit
        }
    }
}
