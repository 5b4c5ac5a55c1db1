/*
 * Renders one geozone group row: its name, a child count, a nested list of child groups followed
 * by leaf geozones, and a three-state checkbox image. bind builds the nested adapter and then
 * calls refresh. refresh can be called again later to redraw expansion, check state and the
 * adapter. The selection and expand collections are never stored here. They are re-read through
 * the supplied lambdas on every refresh, so the caller owns that state.
 */
package beltenix.omnicomm.view.geozone

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import beltenix.omnicomm.system.geozone.GeozoneGroup
import beltenix.omnicomm.system.geozone.Unique
import beltenix.omnicomm.view.car.WrapWidthTextView
import ru.cydelio.omnicomm.R

class GeozoneGroupView(context: Context, attrs: AttributeSet) : LinearLayoutCompat(context, attrs) {

    /**
     * One animator per view, installed only when the list does not already carry a
     * CustomAnimatorGeozone, so a rebind does not replace it.
     */
    private val customAnimator = CustomAnimatorGeozone()

    /**
     * Stays null until bind runs, so refresh and getAdapter do nothing with it before then.
     */
    private var uniqueAdapter: UniqueAdapterGeozone? = null


    fun bind(
        carGroup: GeozoneGroup,
        selectListener: CompoundUniqueListenerGeozone,
        expandListener: CompoundUniqueListenerGeozone,
        radioSelect: (Unique) -> Unit,
        selections: () -> Collection<Unique>,
        expands: () -> Collection<Unique>
    ) {
        findViewById<WrapWidthTextView>(R.id.name).setText(carGroup.name.toString(), TextView.BufferType.NORMAL)
        findViewById<AppCompatTextView>(R.id.counter).text = carGroup.getUniqueCount().toString()

        val uniques = findViewById<RecyclerView>(R.id.uniques)
        if (uniques.itemAnimator !is CustomAnimatorGeozone) uniques.itemAnimator = customAnimator

        // Each bind creates a fresh adapter. Its item lambda lists child GeozoneGroup nodes first,
        // then leafs; any other node type is dropped.
        uniqueAdapter = UniqueAdapterCreatorGeozone(
            selectListener,
            expandListener,
            radioSelect,
            selections,
            expands
        ).create(uniques) {
            (carGroup.nodes.filterIsInstance<GeozoneGroup>().map {
                UniqueItemGeozone(
                    it
                )
            } + carGroup.leafs.map { UniqueItemGeozone(it) })
        }

        refresh(carGroup, selections, expands)
    }

    fun refresh(
        carGroup: GeozoneGroup,
        selections: () -> Collection<Unique>,
        expands: () -> Collection<Unique>
    ) {
        // The nested list is shown only when this group's id appears in expands; matching is by
        // id, not by instance.
        updateExpand(collectionContainsUnique(expands, carGroup))

        var isAllSelected = false
        var isNothingSelected = false
        var isSelectionInCurrentGroup = false

        val allSelection = selections.invoke()
        // runBlocking holds the calling thread until getIds and the intersection finish on the IO
        // dispatcher, so the flags are set before setCheckState reads them.
        runBlocking(Dispatchers.IO) {
            val ids = carGroup.getIds()
            // For example, if the group has ids 1, 2 and 3 and the selection holds 2 and 3, the
            // intersection has size 2: not all, but some, giving the partial image. With no ids,
            // isAllSelected is true but the intersection is empty, so the box stays unchecked.
            val set = allSelection.intersect(ids)
            isAllSelected = set.size == ids.size
            isNothingSelected = allSelection.isEmpty()
            isSelectionInCurrentGroup = set.isNotEmpty()
        }

        setCheckState(isAllSelected, isNothingSelected, isSelectionInCurrentGroup)

        // An index of 0 or a miss (-1) falls back to notifyDataSetChanged; only positions above 0
        // get a single-item update.
        val position = uniqueAdapter?.iterable?.map { it.item }?.indexOf(carGroup) ?: -1
        if (position > 0) uniqueAdapter?.notifyItemChanged(position) else uniqueAdapter?.notifyDataSetChanged()
    }

    fun getAdapter(): UniqueAdapterGeozone? = uniqueAdapter


    private fun updateExpand(isVisible: Boolean) {
        findViewById<RecyclerView>(R.id.uniques).visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * Compares by id, so a different instance with the same id counts as expanded.
     */
    private fun collectionContainsUnique(expands: () -> Collection<Unique>, unique: Unique) =
        expands.invoke().indexOfFirst { it.id == unique.id } != -1

    /**
     * @param isAllSelected - выбраны все элементы в группе
     * @param isNothingSelected - ничего не выбрано
     * @param isSelectionInCurrentGroup - выбранные объекты для сравнения есть в данной группе
     */
    private fun setCheckState(
        isAllSelected: Boolean,
        isNothingSelected: Boolean,
        isSelectionInCurrentGroup: Boolean
    ) {
        // No match in this group or an empty selection gives the unchecked image. A full match
        // gives the checked image, and a partial match gives the "any" image.
        if (isSelectionInCurrentGroup && !isNothingSelected) {
            if (isAllSelected) {
                findViewById<AppCompatCheckBox>(R.id.check).setButtonDrawable(R.drawable.car_composite_checked)
            } else if (!isAllSelected && !isNothingSelected) {
                findViewById<AppCompatCheckBox>(R.id.check).setButtonDrawable(R.drawable.car_composite_unchecked_any)
            }
        } else {
            findViewById<AppCompatCheckBox>(R.id.check).setButtonDrawable(R.drawable.car_composite_unchecked)
        }
    }


    /**
     * Always reports edit mode, whatever the context.
     */
    override fun isInEditMode(): Boolean {
        return true
    }

}
