/*
 * Binds a group item by handing the group and every listener and supplier to the group view, which
 * holds all the rendering logic.
 */
package beltenix.omnicomm.view.geozone

import beltenix.omnicomm.recycler.BaseHolder
import beltenix.omnicomm.system.geozone.GeozoneGroup
import beltenix.omnicomm.system.geozone.Unique

class GeozoneGroupHolder(
        private val view: GeozoneGroupView,
        private val selectListener: CompoundUniqueListenerGeozone,
        private val expandListener: CompoundUniqueListenerGeozone,
        private val radioSelect: (Unique) -> Unit,
        private val selections: () -> Collection<Unique>,
        private val expands: () -> Collection<Unique>
) :
        BaseHolder<Unique, UniqueItemGeozone>(view) {

    override fun bind(item: UniqueItemGeozone) {
        // The item must wrap a GeozoneGroup, or this cast throws. The suppliers are passed as
        // lambdas, so the view reads their values when it calls them.
        view.bind((item.item as GeozoneGroup), selectListener, expandListener, radioSelect, selections, expands)
    }

}
