/*
 * Builds the row holders for a vertical list of Unique items, choosing the holder from each row's
 * layout type. A group row gets a CarGroupHolder and a car row gets a CarHolder. Each one is
 * wrapped in a ClickHolder that calls radioSelect when the name view is clicked. It is then
 * wrapped in one CompoundHolder per check button: select for both kinds, plus expand for groups.
 * Every holder this adapter creates shares the same listeners and selection providers.
 */
package beltenix.omnicomm.view.car

import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton

import androidx.appcompat.widget.AppCompatTextView

import beltenix.omnicomm.recycler.BaseAdapter
import beltenix.omnicomm.recycler.BaseHolder
import beltenix.omnicomm.recycler.decorator.ClickHolder
import beltenix.omnicomm.system.car.Unique

import ru.cydelio.omnicomm.R

class UniqueAdapter(
    lambda: () -> Iterable<UniqueItem>,
    private val selectListener: CompoundUniqueListener,
    private val expandListener: CompoundUniqueListener,
    private val radioSelect: (Unique) -> Unit,
    selections: () -> Collection<Unique>,
    expands: () -> Collection<Unique>
) : BaseAdapter<Unique, UniqueItem>(lambda) {

	companion object {
		/**
		 * Wraps holder with the CompoundButton found under id. The listener is cast to
		 * OnCheckedChangeListener, so it must implement that interface at runtime or a
		 * ClassCastException is thrown.
		 */
		private fun getCompoundHolder(
			holder: BaseHolder<out Unique, in UniqueItem>,
			view: ViewGroup,
			listener: CompoundUniqueListener,
			lambda: () -> Collection<Unique>,
			id: Int
		): CompoundHolder<Unique, UniqueItem, BaseHolder<out Unique, in UniqueItem>> {
			return CompoundHolder(
				holder,
				view.findViewById<View>(id) as CompoundButton,
				listener as CompoundButton.OnCheckedChangeListener,
				lambda
			)
		}

		fun getGroupHolder(
			view: CarGroupView,
			selectListener: CompoundUniqueListener,
			expandListener: CompoundUniqueListener,
			radioSelect: (Unique) -> Unit,
			selectLambda: () -> Collection<Unique>,
			expandLambda: () -> Collection<Unique>
		): BaseHolder<Unique, UniqueItem> {
			val groupHolder: BaseHolder<Unique, UniqueItem> =
				CarGroupHolder(view, selectListener, expandListener, radioSelect, selectLambda, expandLambda)

			val clickHolder = ClickHolder(groupHolder)
			clickHolder.setClickItem(view.findViewById<AppCompatTextView>(R.id.name).id)
			clickHolder.clickActions = arrayListOf<(Unique) -> Unit>({ group: Unique -> radioSelect(group) })

			// Select is the inner layer and expand the outer, so a group holder is
			// CompoundHolder(expand) around CompoundHolder(select) around the click holder.
			return getCompoundHolder(
				getCompoundHolder(clickHolder, view, selectListener, selectLambda, R.id.select),
				view, expandListener, expandLambda, R.id.expand
			)
		}

		fun getCarHolder(
			view: CarView,
			listener: CompoundUniqueListener,
			radioSelect: (Unique) -> Unit,
			lambda: () -> Collection<Unique>
		): BaseHolder<Unique, UniqueItem> {
			val carHolder: BaseHolder<Unique, UniqueItem> = CarHolder(view)

			val clickHolder = ClickHolder(carHolder)
			clickHolder.setClickItem(view.findViewById<AppCompatTextView>(R.id.name).id)
			clickHolder.clickActions = arrayListOf<(Unique) -> Unit>({ car: Unique -> radioSelect(car) })

			return getCompoundHolder(clickHolder, view, listener, lambda, R.id.select)
		}
	}

	/**
	 * getHolder reads these through wrapper lambdas, so reassigning them also changes what holders
	 * built earlier see.
	 */
	var selections: () -> Collection<Unique> = selections
	var expands: () -> Collection<Unique> = expands

	public override fun getHolder(view: View, type: Int): BaseHolder<Unique, UniqueItem> {
		// Read the current providers on each call so later reassignments take effect
		val selectionLambda = { selections() }
		val expandLambda = { expands() }

		return if (type == R.layout.holder_car_group)
			getGroupHolder(
				view as CarGroupView, selectListener, expandListener,
				radioSelect, selectionLambda, expandLambda)
		else getCarHolder(
			view as CarView, selectListener,
			radioSelect, selectionLambda)
	}

	/**
	 * Ids are the row position, so position 3 always has id 3 whatever item sits there.
	 */
	override fun getItemId(position: Int): Long {
		return position.toLong()
	}
}
