/*
 * Makes a compound button drive a view's visibility: checked shows the view, and unchecked sets it
 * GONE so it takes no layout space.
 */
package beltenix.omnicomm.view.split

import android.view.View
import android.widget.CompoundButton

class SplitCheckListener(private val view: View) : android.widget.CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        if (isChecked) {
            view.visibility = View.VISIBLE
        } else {
            view.visibility = View.GONE
        }
    }

    }
