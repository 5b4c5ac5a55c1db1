/*
 * Keeps the listeners and selection and expand lambdas, so that create can attach a vertical,
 * non-scrolling list to a given RecyclerView and return its adapter. The item lambda is handed to
 * the adapter unchanged.
 */
package beltenix.omnicomm.view.geozone

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import beltenix.omnicomm.system.geozone.Unique

class UniqueAdapterCreatorGeozone(
    private val selectListener: CompoundUniqueListenerGeozone,
    private val expandListener: CompoundUniqueListenerGeozone,
    private val radioSelect: (Unique) -> Unit,
    private val selections: () -> Collection<Unique>,
    private val expands: () -> Collection<Unique>
) {

    fun create(
        recycler: RecyclerView,
        lambda: () -> Collection<UniqueItemGeozone>
    ): UniqueAdapterGeozone {
        recycler.layoutManager = LinearLayoutManager(recycler.context, RecyclerView.VERTICAL, false)
        // Nested scrolling is turned off, so this inner list does not scroll independently of its
        // parent.
        recycler.isNestedScrollingEnabled = false
        val adapter = UniqueAdapterGeozone(
            lambda,
            selectListener,
            expandListener,
            radioSelect,
            selections,
            expands
        )
        // Must run before the adapter is attached, because RecyclerView rejects setHasStableIds
        // once the adapter has observers.
        adapter.setHasStableIds(true)
        recycler.adapter = adapter
        return adapter
    }

}
