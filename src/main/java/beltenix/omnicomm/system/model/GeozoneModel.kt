/*
 * Geozone counterpart of the car model. It holds a root group, a filter stack, the selected-id
 * filter and the expand state. getFilteredGroup copies the root and feeds it through each filter
 * in the order added. Expand state is seeded only when a root is set while none is held. Clear
 * resets the root, filters and selected ids.
 */
package beltenix.omnicomm.system.model

import java.util.Stack

import beltenix.omnicomm.system.application.database.Model
import beltenix.omnicomm.system.geozone.GeozoneGroup
import beltenix.omnicomm.system.geozone.filter.IdFilter
import kotlin.reflect.KClass

class GeozoneModel : Model {

    private var rootGeozoneGroup: GeozoneGroup? = null
    private val contentFilters: Stack<GeozoneGroupFilterFactory<*>> = Stack()

    val idFilter: IdFilter = IdFilter()
    val expandFilter: ExpandFilterGeozone =
        ExpandFilterGeozone()

    fun setRootCarGroup(rootGeozoneGroup: GeozoneGroup) {
        // expand state is only initialised on the first root assignment
        val startUp = this.rootGeozoneGroup == null
        this.rootGeozoneGroup = rootGeozoneGroup
        if (startUp) {
            expandFilter.fillFromGeozoneGroup(rootGeozoneGroup, false)
        }
    }

    fun getFilteredGroup(): GeozoneGroup? {
        val group = rootGeozoneGroup ?: return null
        // Filters receive the copy() result rather than the stored root reference.
        var result = group.copy()
        if (!contentFilters.empty()) {
            // Stack iteration goes from bottom to top, so filters apply in the order AddFilter
            // pushed them, each one consuming the previous output.
            for (filter in contentFilters) {
                result = filter.get(result)
            }
        }
        return result
    }

    fun AddFilter(filter: GeozoneGroupFilterFactory<*>) {
        contentFilters.add(filter)
    }

    fun RemoveFilter(kClass: KClass<*>) {
        // The match is on exact runtime class and stops at the first hit, so one call removes at
        // most one filter.
        contentFilters.firstOrNull { it::class == kClass }?.let { contentFilters.remove(it) }
    }

    override fun Clear() {
        contentFilters.clear()
        idFilter.clear()
        // expandFilter is not cleared. A later setRootCarGroup sees a null root, refills it, and
        // keeps the state of ids already present.
        rootGeozoneGroup = null
    }

}
