/*
 * Wires the two range buttons inside this layout to DayPickerViewListener, which keeps exactly one
 * of them selected after a tap.
 */
package beltenix.omnicomm.view.time.daypicker

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.LinearLayoutCompat

import ru.cydelio.omnicomm.R

class DayPickerDialogView(context: Context, attrs: AttributeSet?):
    LinearLayoutCompat(context,attrs){

    /**
     * Call this after the children exist, for example after inflation; otherwise findViewById
     * finds no button and setOnClickListener fails.
     */
    fun create() {
        val view: View = this
        findViewById<AppCompatButton>(R.id.btn_range_start).setOnClickListener(
            DayPickerViewListener(view))
        findViewById<AppCompatButton>(R.id.btn_range_end).setOnClickListener(
            DayPickerViewListener(view))
    }
}
