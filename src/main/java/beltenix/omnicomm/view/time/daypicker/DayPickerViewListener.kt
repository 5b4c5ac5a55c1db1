/*
 * Click handler for the day picker's two range buttons, searched under the root view given at
 * construction.
 */
package beltenix.omnicomm.view.time.daypicker

import android.view.View

import androidx.appcompat.widget.AppCompatButton

import ru.cydelio.omnicomm.R

class DayPickerViewListener(private val view: View) : View.OnClickListener {

    /**
     * The view parameter shadows the root field. Here it is the clicked button: both buttons are
     * first cleared, so toggling always leaves the clicked one selected.
     */
    override fun onClick(view: View?) {
        resetButtonsSelection()
        view!!.isSelected = !view.isSelected
    }

    private fun resetButtonsSelection() {
        view.findViewById<AppCompatButton>(R.id.btn_range_start).isSelected = false
        view.findViewById<AppCompatButton>(R.id.btn_range_end).isSelected = false
    }
}
