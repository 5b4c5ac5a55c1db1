/*
 * Wraps a Unique as a recycler item whose view type is the layout to inflate: the group layout for
 * GeozoneGroup, the geozone layout for Geozone, and 0 for anything else.
 */
package beltenix.omnicomm.view.geozone

import beltenix.omnicomm.recycler.BaseItem
import beltenix.omnicomm.system.geozone.Geozone
import beltenix.omnicomm.system.geozone.GeozoneGroup
import beltenix.omnicomm.system.geozone.Unique

import ru.cydelio.omnicomm.R

class UniqueItemGeozone(override val item: Unique) : BaseItem<Unique> {

	override val viewType: Int get() = getViewType(item)

	private fun getViewType(item: Unique): Int =
		when (item) {
			is GeozoneGroup -> R.layout.holder_geozone_group
			is Geozone -> R.layout.holder_geozone
			else -> 0
		}

}
