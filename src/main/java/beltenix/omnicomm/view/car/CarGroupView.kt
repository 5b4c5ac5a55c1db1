/*
 * Row for one car group that shows its name and folder count, a nested list of its subgroups and
 * leafs, and a three-state checkbox. Each bind builds a fresh UniqueAdapter through
 * UniqueAdapterCreator and then calls refresh. refresh recomputes the list's visibility from the
 * expands supplier and the checkbox from the selections supplier, then notifies the adapter.
 */
package beltenix.omnicomm.view.car

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import beltenix.omnicomm.system.car.CarGroup
import beltenix.omnicomm.system.car.Unique
import ru.cydelio.omnicomm.R

class CarGroupView(context: Context, attrs: AttributeSet?) : LinearLayoutCompat(context, attrs) {
    private var uniqueAdapter: UniqueAdapter? = null
    private val customAnimator = CustomAnimator()

    fun bind(
        carGroup: CarGroup,
        selectListener: CompoundUniqueListener,
        expandListener: CompoundUniqueListener,
        radioSelect: (Unique) -> Unit,
        selections: () -> Collection<Unique>,
        expands: () -> Collection<Unique>
    ) {
        findViewById<WrapWidthTextView>(R.id.name).setText(carGroup.name.toString(), TextView.BufferType.NORMAL)
        findViewById<AppCompatTextView>(R.id.counter).setText(carGroup.sizeFolder.toString())
        // Installs the animator only when the current one isn't already a CustomAnimator, so
        // rebinding keeps the existing one.
        if (findViewById<RecyclerView>(R.id.uniques).itemAnimator !is CustomAnimator) {
            findViewById<RecyclerView>(R.id.uniques).itemAnimator = customAnimator
        }

        // Subgroups come first, then leafs. Nodes that aren't CarGroup are dropped. Being a
        // lambda, the list is rebuilt whenever it is invoked.
        val listFill = {
            carGroup.nodes.filterIsInstance<CarGroup>().map { UniqueItem(it) }
                .plus(carGroup.leafs.map { UniqueItem(it) })
        }
        uniqueAdapter = UniqueAdapterCreator(
            selectListener,
            expandListener,
            radioSelect,
            selections,
            expands
        ).create(findViewById(R.id.uniques), listFill)

        refresh(carGroup, selections, expands)
    }


    fun refresh(
        carGroup: CarGroup,
        selections: () -> Collection<Unique>,
        expands: () -> Collection<Unique>
    ) {
        updateExpand(collectionContainsUnique(expands, carGroup))
        val selectedAll = selections.invoke()
        val ids = carGroup.getIds()
        // Counts how many of this group's ids are selected. For ids {1,2,3} and selections {2,5},
        // the result is {2}, a partial selection.
        val selected = selectedAll.intersect(ids)

        setCheckState(
            selected.size == ids.size,
            selectedAll.isEmpty(),
            selected.isNotEmpty()
        )

        // The group's position in its own adapter's list, or -1 when it is absent or there is no
        // adapter. Only a positive index gets a single-item change; 0 and -1 redraw everything.
        val index = this.uniqueAdapter?.iterable?.map { it.item }?.indexOf(carGroup) ?: -1
        if (index > 0) {
            uniqueAdapter?.notifyItemChanged(index)
        } else {
            uniqueAdapter?.notifyDataSetChanged()
        }
    }

    private fun updateExpand(expanded: Boolean) {
        findViewById<RecyclerView>(R.id.uniques).visibility = if (expanded) VISIBLE else GONE
    }

    private fun collectionContainsUnique(expands: () -> Collection<Unique>, unique: Unique) =
        expands.invoke().any { it.id == unique.id }

    /**
     * Gives the checked drawable when every id is selected, the partial drawable when some are,
     * and the unchecked one otherwise. A group with no ids stays unchecked, because nothing of it
     * can be selected.
     */
    private fun setCheckState(
        selectAll: Boolean,
        selectEmpty: Boolean,
        selectPart: Boolean
    ) {
        if (selectPart && !selectEmpty) {
            if (selectAll) {
                findViewById<AppCompatCheckBox>(R.id.check).setButtonDrawable(R.drawable.car_composite_checked)
            } else if (!selectAll && !selectEmpty) {
                findViewById<AppCompatCheckBox>(R.id.check).setButtonDrawable(R.drawable.car_composite_unchecked_any)
            }
        } else {
            findViewById<AppCompatCheckBox>(R.id.check).setButtonDrawable(R.drawable.car_composite_unchecked)
        }
    }

    override fun isInEditMode() = true
    /**
     * Returns the adapter from the latest bind, or null before any bind.
     */
    fun getAdapter() = uniqueAdapter

}
