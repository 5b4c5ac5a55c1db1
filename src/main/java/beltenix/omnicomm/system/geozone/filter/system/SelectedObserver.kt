/*
 * Adapts IdFilter notifications into two callbacks, one for added elements and one for removed
 * elements.
 */
package beltenix.omnicomm.system.geozone.filter.system

import java.util.Observable
import java.util.Observer
import beltenix.omnicomm.system.geozone.Unique
import beltenix.omnicomm.system.geozone.filter.IdFilter

class SelectedObserver(private val OnSelect: (Collection<Unique>) -> Unit, private val OnDeselect: (Collection<Unique>) -> Unit) : Observer {
    override fun update(o: Observable?, arg: Any?) {
        // This cast throws ClassCastException if the observed object is notified with anything
        // other than an IdFilter.Message.
        arg as IdFilter.Message
        when (arg.action) {
            IdFilter.Action.Add -> OnSelect(arg.collection)
            IdFilter.Action.Remove -> OnDeselect(arg.collection)
        }
    }
}
