/*
 * A named group that is itself the list of its settings. isChecked drops to false when a disabled
 * setting is added, and recalculate rebuilds it from all members.
 */
package beltenix.omnicomm.view.track.settings

import beltenix.omnicomm.system.car.Name
import beltenix.omnicomm.system.report.settings.Setting

class Group(
    val name: Name,
    isChecked: Boolean = true
) : ArrayList<Setting>(16) {

    var isChecked: Boolean = isChecked

    override fun add(element: Setting): Boolean {
        checkEnabled(element)
        return super.add(element)
    }

    fun recalculate() {
        // Starts from true, so an empty group counts as checked; any disabled setting then clears
        // it.
        isChecked = true
        forEach {
            checkEnabled(it)
        }
    }

    private fun checkEnabled(setting: Setting) {
        if (!setting.isEnabled) {
            isChecked = false
        }
    }
}
