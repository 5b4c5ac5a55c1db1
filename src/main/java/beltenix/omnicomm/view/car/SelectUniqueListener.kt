/*
 * Passes each checked-state change to select, together with the Unique kept in the button's tag.
 */
package beltenix.omnicomm.view.car

import android.widget.CompoundButton
import beltenix.omnicomm.system.car.Unique

class SelectUniqueListener(
        private val select: (Unique, isSelected: Boolean) -> Unit
) :  CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(
            buttonView: CompoundButton,
            isChecked: Boolean
    ) {
        // A tag that is not a Unique makes this cast throw.
        val unique = buttonView.tag as Unique
        select(unique, isChecked)
    }
}
