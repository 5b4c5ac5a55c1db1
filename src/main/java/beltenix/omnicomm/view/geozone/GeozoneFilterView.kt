/*
 * Hosts a search view, a refresh layout and a geozone group view. create() stores the listeners
 * and must run before setGeozoneGroup(), which builds the group view through createRecycler() and
 * then takes that view's adapter. setSelections() and setExpands() swap the adapter's supplier
 * lambdas and rebind the group. If they are called before the adapter exists, the new values are
 * dropped.
 */
package beltenix.omnicomm.view.geozone

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import beltenix.omnicomm.system.geozone.GeozoneGroup
import beltenix.omnicomm.system.geozone.Unique
import beltenix.omnicomm.system.model.ExpandGeozone
import beltenix.omnicomm.view.car.SearchView

import ru.cydelio.omnicomm.R

class GeozoneFilterView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    /**
     * Stays null until createRecycler() gets past both guards. It then holds the suppliers that
     * setSelections() and setExpands() replace.
     */
    private var uniqueAdapter: UniqueAdapterGeozone? = null
    private var geozoneGroup: GeozoneGroup? = null

    private lateinit var selectListener: CompoundUniqueListenerGeozone
    private lateinit var expandListener: CompoundUniqueListenerGeozone
    private lateinit var radioSelect: (Unique) -> Unit

    fun create(
        onTextChange: (String) -> Unit,
        onRefresh: SwipeRefreshLayout.OnRefreshListener,
        onOpenEnd: (View) -> Unit,
        onCloseEnd: (View) -> Unit,
        selectListener: CompoundUniqueListenerGeozone,
        expandListener: CompoundUniqueListenerGeozone,
        radioSelect: (Unique) -> Unit
    ) {
        findViewById<SearchView>(R.id.search_view).create(onTextChange, onOpenEnd, onCloseEnd, R.drawable.grey_border_bottom)
        findViewById<SwipeRefreshLayout>(R.id.refresh_view).setOnRefreshListener(onRefresh)
        this.selectListener = selectListener
        this.expandListener = expandListener
        this.radioSelect = radioSelect
    }

    fun setGeozoneGroup(geozoneGroup: GeozoneGroup) {
        this.geozoneGroup = geozoneGroup

        createRecycler()

        // After building, the root group's expander is set checked, and nested scrolling is turned
        // on for its list.
        findViewById<View>(R.id.all).findViewById<AppCompatCheckBox>(R.id.expander).isChecked = true
        findViewById<View>(R.id.all).findViewById<RecyclerView>(R.id.uniques).isNestedScrollingEnabled = true
    }

    fun setSelections(selections: Collection<Unique>) {
        // The lambda returns this same collection each time, so later changes to it show on the
        // next bind.
        uniqueAdapter?.selections = { selections }
        refreshRecycler()
    }

    fun setExpands(expands: Collection<ExpandGeozone>) {
        uniqueAdapter?.expands = getUniquesFromExpands(expands)
        refreshRecycler()
    }

    // Builds the group view only once the listeners from create() and the group are both set
    private fun createRecycler() {
        // A lateinit property would throw if read before create(), so this returns early instead.
        if (!this::selectListener.isInitialized || !this::expandListener.isInitialized || !this::radioSelect.isInitialized)
            return
        val groupItem = geozoneGroup ?: return

        val groupView = findViewById<GeozoneGroupView>(R.id.all)
        UniqueAdapterGeozone.getGroupHolder(
            groupView, selectListener, expandListener, radioSelect, getRootSelections(), getRootExpands()
        ).bind(UniqueItemGeozone(groupItem))
        // The adapter comes from the group view, so it exists only after this bind.
        uniqueAdapter = groupView.getAdapter()
    }

    /**
     * This runs even while the adapter is null; in that case it binds with empty suppliers.
     */
    private fun refreshRecycler() {
        geozoneGroup?.let {
            val groupView = findViewById<GeozoneGroupView>(R.id.all)
            groupView.refresh(it, getRootSelections(), getRootExpands())
        }
    }

    /**
     * The filter runs again on each call. For example, the entries (1, true) and (2, false) give
     * one wrapper, with id 1.
     */
    private fun getUniquesFromExpands(expands: Collection<ExpandGeozone>): () -> List<UniqueWrapperGeozone> =
        {
            expands.filter { it.state }.map { UniqueWrapperGeozone(it.id) }
        }

    private fun getRootExpands(): () -> kotlin.collections.Collection<beltenix.omnicomm.system.geozone.Unique> {
        // Before createRecycler() succeeds, this gives an empty supplier so binding still works.
        return uniqueAdapter?.expands ?: { emptyList() }
    }

    private fun getRootSelections(): () -> kotlin.collections.Collection<beltenix.omnicomm.system.geozone.Unique> {
        return uniqueAdapter?.selections ?: { emptyList() }
    }

    fun destroy() {
        // The refresh listener is cleared, so refreshes no longer call back into the caller.
        findViewById<SwipeRefreshLayout>(R.id.refresh_view).setOnRefreshListener(null)
        findViewById<SearchView>(R.id.search_view).destroy()
    }
}
