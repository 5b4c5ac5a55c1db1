/*
 * Holds the root car group, a stack of content filters, the selected-id filter and the expand
 * state. filteredGroup copies the root and passes it through each filter in the order they were
 * added. Expand state is seeded only when a root is set while none is held. Clear drops the root,
 * filters and selected ids and disables four statuses.
 */
package beltenix.omnicomm.system.model

import java.util.Stack

import beltenix.omnicomm.system.application.database.Model
import beltenix.omnicomm.system.car.CarGroup
import beltenix.omnicomm.system.car.Status
import beltenix.omnicomm.system.car.filter.IdFilter
import kotlin.reflect.KClass

class CarModel : Model {

    private var rootCarGroup: CarGroup? = null
    private val contentFilters: Stack<CarGroupFilterFactory<*>> = Stack()

    val idFilter: IdFilter = IdFilter()
    val expandFilter: ExpandFilter = ExpandFilter()

    fun setRootCarGroup(rootCarGroup: CarGroup) {
        // expand state is only initialised on the first root assignment
        val startUp = this.rootCarGroup == null
        this.rootCarGroup = rootCarGroup
        if (startUp) {
            expandFilter.fillFromCarGroup(rootCarGroup, false)
        }
    }

    val filteredGroup: CarGroup? get() {
        val group = rootCarGroup ?: return null
        // The filters get the result of copy(), not the stored root reference.
        var result = group.copy()
        if (!contentFilters.empty()) {
            // Stack iterates from bottom to top, so the earliest added filter runs first. For
            // example, a name filter and then a status filter give
            // getAllByStatus(getAllByName(copy)).
            for (filter in contentFilters) {
                result = filter.get(result)
            }
        }
        return result
    }

    fun AddFilter(filter: CarGroupFilterFactory<*>) {
        contentFilters.add(filter)
    }

    fun RemoveFilter(kClass: KClass<*>) {
        // Only the first filter whose exact runtime class equals kClass is removed. Subclasses do
        // not match, and later filters of the same class stay.
        contentFilters.firstOrNull { it::class == kClass }?.let { contentFilters.remove(it) }
    }

    override fun Clear() {
        // expandFilter is left intact, so after the next setRootCarGroup refills it, ids already
        // present keep their old state.
        contentFilters.clear()
        idFilter.clear()
        rootCarGroup = null
        listOf(Status.Red, Status.Green, Status.Grey, Status.Yellow).forEach { status -> status.isEnabled = false }
    }

}
