/*
 * Shows each drawable id of iconList as a tappable icon and keeps one of them marked. Binding puts
 * the id into the image and its tag. A click moves the selected state from the previously marked
 * background to the tapped one, stores the id in markedIconId and passes it to iconClickListener.
 * Each later bind compares the tag with markedIconId, so the mark survives scrolling and view
 * reuse.
 */
package beltenix.omnicomm.fragment.monitoring.icon.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import beltenix.omnicomm.fragment.monitoring.icon.holder.ChangeCarIconsViewHolder
import ru.cydelio.omnicomm.R

class ChangeCarIconsAdapter(
    private val iconList: ArrayList<Int>,
    private val selectedIconId: Int?,
    private val iconClickListener: ((id: Int) -> Unit))
    : RecyclerView.Adapter<ChangeCarIconsViewHolder>()
{
    /**
     * Background whose selected state the next click must clear; it is set either by a click or by
     * a bind whose tag matched markedIconId.
     */
    private var lastSelectedIcon: FrameLayout? = null

    /** Id of the marked icon, starting from selectedIconId; null while nothing is marked. */
    private var markedIconId: Int? = selectedIconId

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChangeCarIconsViewHolder {
        val inflater: LayoutInflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_change_car_icons, parent, false)
        return ChangeCarIconsViewHolder(view)
    }

    override fun onBindViewHolder(holder: ChangeCarIconsViewHolder, position: Int) {
        holder.icon.setImageResource(iconList[position])
        holder.icon.tag = iconList[position]

        holder.iconBackground.setOnClickListener {
            this.lastSelectedIcon?.apply {
                this.isSelected = false
            }

            this.lastSelectedIcon = it as FrameLayout
            this.lastSelectedIcon?.apply {
                this.isSelected = true
            }

            // Stored before the callback runs, so any bind that follows marks this icon.
            markedIconId = holder.icon.tag as Int
            iconClickListener.invoke(holder.icon.tag as Int)
        }

        // A null markedIconId never equals a tag, so nothing is marked.
        if (holder.icon.tag == markedIconId) {
            holder.iconBackground.isSelected = true
            lastSelectedIcon = holder.iconBackground
        } else {
            holder.iconBackground.isSelected = false
        }
    }

    override fun getItemCount(): Int {
        return iconList.size
    }
}
