/*
 * Binds a TabItem to its row. The root view's selected state follows the item's Selection, the
 * text shows the tab name as a string, and the image is hidden on every bind.
 */
package beltenix.omnicomm.fragment.proxy.notification.list

import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import beltenix.omnicomm.recycler.BaseHolder

import ru.cydelio.omnicomm.R

class TabHolder(private val view: View) : BaseHolder<Tab, TabItem>(view) {

    private val text = view.findViewById<AppCompatTextView>(R.id.text)
    private val image = view.findViewById<AppCompatImageView>(R.id.image)

    override fun bind(item: TabItem) {
        val tab = item.item
        view.isSelected = item.selection.isSelected
        text.text = tab.name.toString()
        image.visibility = View.GONE
    }
}
