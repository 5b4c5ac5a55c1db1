/*
 * Supplies recycler holders for geozone groups and single geozones, picking one by view type. Each
 * holder starts as a group or geozone holder. It is wrapped in a ClickHolder that runs radioSelect
 * when the name view is clicked, then in CompoundHolderGeozone layers bound to the check button
 * and, for groups only, the expand button. The checked and expanded state comes from the
 * replaceable selections and expands lambdas.
 */
package beltenix.omnicomm.view.geozone

import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton

import androidx.appcompat.widget.AppCompatTextView

import beltenix.omnicomm.recycler.BaseAdapter
import beltenix.omnicomm.recycler.BaseHolder
import beltenix.omnicomm.recycler.decorator.ClickHolder
import beltenix.omnicomm.system.geozone.Unique

import ru.cydelio.omnicomm.R

class UniqueAdapterGeozone (
		lambda: () -> Iterable<UniqueItemGeozone>,
		private val selectListener: CompoundUniqueListenerGeozone,
		private val expandListener: CompoundUniqueListenerGeozone,
		private val radioSelect: (Unique) -> Unit,
		var selections: () -> Collection<Unique>,
		var expands: () -> Collection<Unique>
) : BaseAdapter<Unique, UniqueItemGeozone>(lambda) {

	/**
	 * Only the group layout id gives a group holder. Every other type, including 0 for unknown
	 * items, builds a geozone holder, so the view must then be a GeozoneView for the cast to
	 * succeed.
	 */
	override fun getHolder(view: View, type: Int): BaseHolder<Unique, UniqueItemGeozone> {
		// Read the current properties on each call, so later reassignments are picked up
		val selectionLambda = { selections() }
		val expandLambda = { expands() }

		return if (type == R.layout.holder_geozone_group) getGroupHolder(view as GeozoneGroupView, selectListener, expandListener, radioSelect, selectionLambda, expandLambda)
			   else getCarHolder(view as GeozoneView, selectListener, radioSelect, selectionLambda)
	}

	/**
	 * The id is the adapter position, e.g. position 3 gives id 3, so an id follows the row rather
	 * than the item shown in it.
	 */
	override fun getItemId(position: Int): Long = position.toLong()

	companion object {
		// Layers run from inside out: group holder, click wrapper, check wrapper, then the expand
		// wrapper, which is the outermost one returned.
		fun getGroupHolder(
				view: GeozoneGroupView,
				selectListener: CompoundUniqueListenerGeozone,
				expandListener: CompoundUniqueListenerGeozone,
				radioSelect: (Unique) -> Unit,
				selectLambda: () -> Collection<Unique>,
				expandLambda: () -> Collection<Unique>
		): BaseHolder<Unique, UniqueItemGeozone> =
			GeozoneGroupHolder(view, selectListener, expandListener, radioSelect, selectLambda, expandLambda).let { geozoneGroupHolder ->
				ClickHolder(geozoneGroupHolder).apply {
					setClickItem(view.findViewById<AppCompatTextView>(R.id.name).id)
					clickActions = arrayListOf(radioSelect)
				}
			}.run {
				getCompoundHolder(this, view as ViewGroup, selectListener, selectLambda, R.id.check)
			}.run {

				getCompoundHolder(this, view as ViewGroup, expandListener, expandLambda, R.id.expand)
			}

		// Builds the same chain as getGroupHolder but with a single check layer and no expand
		// button.
		fun getCarHolder(
				view: GeozoneView,
				listener: CompoundUniqueListenerGeozone,
				radioSelect: (Unique) -> Unit,
				lambda: () -> Collection<Unique>
		): BaseHolder<Unique, UniqueItemGeozone> =
			GeozoneHolder(view).let { geozoneHolder ->
				ClickHolder(geozoneHolder).apply {
					setClickItem(view.findViewById<AppCompatTextView>(R.id.name).id)
					clickActions = arrayListOf(radioSelect)
				}
			}.run {
				getCompoundHolder(this, view as ViewGroup, listener, lambda, R.id.check)
			}

		private fun getCompoundHolder(
				holder: BaseHolder<out Unique, in UniqueItemGeozone>,
				view: ViewGroup,
				listener: CompoundUniqueListenerGeozone,
				lambda: () -> Collection<Unique>,
				id: Int
		): CompoundHolderGeozone<Unique, UniqueItemGeozone, BaseHolder<out Unique, in UniqueItemGeozone>> =
			CompoundHolderGeozone(holder, view.findViewById<View>(id) as CompoundButton, listener, lambda)
	}

}
