/*
 * Forwards a compound button's checked change to the select callback, together with the Unique
 * stored in the button's tag.
 */
package beltenix.omnicomm.view.car

import android.widget.CompoundButton
import beltenix.omnicomm.system.car.Unique

class CompoundUniqueListener(private val select: (Unique, Boolean) -> Unit): CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        (buttonView.tag as Unique).let {
            select(it, isChecked)
        }
    }
}
