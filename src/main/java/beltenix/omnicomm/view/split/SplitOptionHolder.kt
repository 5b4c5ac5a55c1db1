/*
 * Shows a split option as a text view whose selected state and left check icon follow the item's
 * selection.
 */
package beltenix.omnicomm.view.split

import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import beltenix.omnicomm.recycler.BaseHolder

import ru.cydelio.omnicomm.R

class SplitOptionHolder(view: View) : BaseHolder<SplitOption, SplitOptionItem>(view) {

    /**
     * The holder's root view must itself be an AppCompatTextView, or this cast throws.
     */
    private val text = view as AppCompatTextView

    override fun bind(item: SplitOptionItem) {
        val split = item.item

        text.text = split.name.toString()
        text.isSelected = item.selection.isSelected
        text.setCompoundDrawablesWithIntrinsicBounds(
            if (item.selection.isSelected) R.drawable.ic_check_small else 0,
            0,
            0,
            0
        )
    }
}
