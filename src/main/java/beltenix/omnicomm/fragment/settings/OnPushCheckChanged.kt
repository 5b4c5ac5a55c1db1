/*
 * Adapts a SwitchCompat to OnCheckChanged by passing setChecked through to the switch's checked
 * state.
 */
package beltenix.omnicomm.fragment.settings

import androidx.appcompat.widget.SwitchCompat

class OnPushCheckChanged(private val switchCompat: SwitchCompat) : OnCheckChanged {
    override fun setChecked(state: Boolean) {
        switchCompat.isChecked = state
    }

}
