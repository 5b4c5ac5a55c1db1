/*
 * Sets up a recycler as a non-nested vertical list. It attaches a UniqueAdapter built from this
 * creator's listeners and providers plus the item source passed to create.
 */
package beltenix.omnicomm.view.car

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import beltenix.omnicomm.system.car.Unique

class UniqueAdapterCreator(
	private val selectListener: CompoundUniqueListener,
	private val expandListener: CompoundUniqueListener,
	private val radioSelect: (Unique) -> Unit,
	private val selections: () -> Collection<Unique>,
	private val expands: () -> Collection<Unique>
) {

	fun create(
		recycler: RecyclerView,
		lambda: () -> Collection<UniqueItem>
	): UniqueAdapter {
		recycler.layoutManager = LinearLayoutManager(recycler.context, RecyclerView.VERTICAL, false)
		recycler.isNestedScrollingEnabled = false

		val adapter = UniqueAdapter(lambda, selectListener, expandListener, radioSelect, selections, expands)
		// Stable ids come from getItemId, which uses the row position.
		adapter.setHasStableIds(true)
		recycler.adapter = adapter

		return adapter
	}

}
