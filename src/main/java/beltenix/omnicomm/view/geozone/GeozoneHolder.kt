/*
 * Binds each geozone list item to a GeozoneView, casting the item to Geozone, which throws if it
 * is anything else.
 */
package beltenix.omnicomm.view.geozone

import beltenix.omnicomm.recycler.BaseHolder
import beltenix.omnicomm.system.geozone.Geozone
import beltenix.omnicomm.system.geozone.Unique

class GeozoneHolder(private val view: GeozoneView) : BaseHolder<Unique, UniqueItemGeozone>(view) {

    override fun bind(item: UniqueItemGeozone) {
        view.update(item.item as Geozone)
    }
}
