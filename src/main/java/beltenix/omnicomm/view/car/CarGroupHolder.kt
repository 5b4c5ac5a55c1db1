/*
 * Recycler holder that renders a group row. It passes the item's CarGroup, the shared listeners
 * and the selection and expand suppliers to its CarGroupView. Binding an item that isn't a
 * CarGroup throws ClassCastException.
 */
package beltenix.omnicomm.view.car

import beltenix.omnicomm.recycler.BaseHolder
import beltenix.omnicomm.system.car.CarGroup
import beltenix.omnicomm.system.car.Unique

class CarGroupHolder(
    private val view: CarGroupView,
    private val selectListener: CompoundUniqueListener,
    private val expandListener: CompoundUniqueListener,
    private val radioSelect: (Unique) -> Unit,
    private val selections: () -> Collection<Unique>,
    private val expands: () -> Collection<Unique>
) : BaseHolder<Unique, UniqueItem>(view) {


    override fun bind(item: UniqueItem) {
        view.bind(
            item.item as CarGroup,
            selectListener,
            expandListener,
            radioSelect,
            selections,
            expands
        )
    }
}
