/*
 * Filter panel that wires a search view, a status view, a pull-to-refresh list and a tree of car
 * groups whose root row has the id all. Call create before setCarGroup, because building the tree
 * reads the lateinit listeners. setCarGroup binds the root group and keeps the adapter that the
 * root row builds. setSelections and setExpands then swap that adapter's supplier lambdas and
 * redraw the root, and the suppliers are invoked again on each refresh.
 */
package beltenix.omnicomm.view.car

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import beltenix.omnicomm.recycler.BaseHolder
import beltenix.omnicomm.system.car.CarGroup
import beltenix.omnicomm.system.car.Status
import beltenix.omnicomm.system.car.Unique
import beltenix.omnicomm.system.model.Expand
import ru.cydelio.omnicomm.R

class CarFilterView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    /**
     * Null until setCarGroup runs, and until then createRecycler and refreshRecycler do nothing.
     */
    private var carGroup: CarGroup? = null
    private var uniqueAdapter: UniqueAdapter? = null
    private var holder: BaseHolder<out Unique, in UniqueItem>? = null
    /**
     * Set only by create. Reading these before create throws UninitializedPropertyAccessException.
     */
    private lateinit var selectListener: CompoundUniqueListener
    private lateinit var expandListener: CompoundUniqueListener
    private lateinit var radioSelect: (Unique) -> Unit

    fun create(
        onTextChange: (String) -> Unit,
        onRefresh: SwipeRefreshLayout.OnRefreshListener,
        onStatus: (Status) -> Unit,
        onOpenEnd: (View) -> Unit,
        onCloseEnd: (View) -> Unit,
        selectListener: CompoundUniqueListener,
        expandListener: CompoundUniqueListener,
        radioSelect: (Unique) -> Unit
    ) {
        findViewById<SearchView>(R.id.search_view).create(
            onTextChange,
            onOpenEnd,
            onCloseEnd,
            R.drawable.grey_border_bottom
        )
        findViewById<CarStatusView>(R.id.status_view).create(onStatus)
        findViewById<SwipeRefreshLayout>(R.id.refresh_view).setOnRefreshListener(onRefresh)
        findViewById<SwipeRefreshLayout>(R.id.refresh_view).setColorSchemeResources(
            R.color.colorPrimary,
            R.color.colorGreen,
            R.color.colorAccent,
            R.color.colorRed
        )
        this.selectListener = selectListener
        this.expandListener = expandListener
        this.radioSelect = radioSelect
    }

    fun setCarGroup(carGroup: CarGroup) {
        this.carGroup = carGroup
        createRecycler()
        // The root row's expander starts checked. Whether its nested list shows still depends on
        // the expands supplier that refresh reads.
        findViewById<View>(R.id.all).findViewById<AppCompatCheckBox>(R.id.expander).isChecked =
            true
        findViewById<View>(R.id.all).findViewById<RecyclerView>(R.id.uniques).isNestedScrollingEnabled =
            true
    }

    fun setSelections(selections: Collection<Unique>) {
        // Until setCarGroup has produced an adapter, the safe call drops the selections and the
        // refresh is a no-op.
        uniqueAdapter?.selections = { selections }
        refreshRecycler()
    }

    fun setExpands(expands: Collection<Expand>) {
        uniqueAdapter?.expands = getUniquesFromExpands(expands)
        refreshRecycler()
    }

    private fun createRecycler() {
        carGroup?.let { group ->
            val carView = findViewById<CarGroupView>(R.id.all)
            // On the first call uniqueAdapter is still null, so the root binds with empty
            // suppliers. Later calls reuse the suppliers of the previous adapter.
            UniqueAdapter.getGroupHolder(
                carView,
                selectListener,
                expandListener,
                radioSelect,
                getRootSelections(),
                getRootExpands()
            ).bind(UniqueItem(group))
            // Takes the adapter that CarGroupView.bind just created, so that later selection and
            // expand updates reach it.
            uniqueAdapter = carView.getAdapter()
        }
    }

    private fun refreshRecycler() {
        carGroup?.let { group ->
            val carView = findViewById<CarGroupView>(R.id.all)
            carView.refresh(group, getRootSelections(), getRootExpands())
        }
    }

    /**
     * Keeps only entries whose state is true and wraps their ids. For example, a:true and b:false
     * yield one UniqueWrapper(a). The filter runs again on every invocation.
     */
    private fun getUniquesFromExpands(expands: Collection<Expand>): () -> List<UniqueWrapper> =
        { expands.filter { it.state }.map { UniqueWrapper(it.id) } }

    /**
     * Falls back to an empty-list supplier when no adapter exists yet. The same holds for
     * getRootSelections.
     */
    private fun getRootExpands(): () -> Collection<Unique> =
        uniqueAdapter?.expands ?: { listOf() }

    private fun getRootSelections(): () -> Collection<Unique> =
        uniqueAdapter?.selections ?: { listOf() }

    fun updateStatus(collection: Collection<Status>) {
        findViewById<CarStatusView>(R.id.status_view).update(collection)
    }

    /**
     * Detaches the refresh listener and tears down the status and search views. The adapter and
     * group stay referenced.
     */
    fun destroy() {
        findViewById<SwipeRefreshLayout>(R.id.refresh_view).setOnRefreshListener(null)
        findViewById<CarStatusView>(R.id.status_view).destroy()
        findViewById<SearchView>(R.id.search_view).destroy()
    }
}
