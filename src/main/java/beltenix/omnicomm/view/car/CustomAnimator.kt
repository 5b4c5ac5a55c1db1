package beltenix.omnicomm.view.car

import androidx.recyclerview.widget.DefaultItemAnimator

/**
 * Item animator of the nested lists in the vehicle tree. A group row is refreshed with
 * notifyItemChanged on every selection change, so the change cross-fade is switched off to keep
 * the rows from blinking; adds, removals and moves still animate.
 */
class CustomAnimator : DefaultItemAnimator() {
    init {
        supportsChangeAnimations = false
    }
}
