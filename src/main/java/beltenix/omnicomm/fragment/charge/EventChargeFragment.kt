/*
 * Shows fueling events in a vertical list under a horizontal strip of five tabs. The host passes
 * in events through setEvents and reacts through the public callback properties. The adapter pulls
 * its rows through currentFuelingItems, which wraps each event on every call, so the selection is
 * re-read from selectedIndex at each refresh. Row clicks and programmatic selection both go
 * through onCellClick, which toggles selectedIndex, reports to onEventClick, redraws on tablets
 * and scrolls the row into view. initList runs from onViewCreated and is the only place
 * fuelingAdapter is assigned, so setEvents and update need the view to exist first; initTabs must
 * be called by the host.
 */
package beltenix.omnicomm.fragment.charge

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.util.LinkedList
import beltenix.omnicomm.activity.application.ApplicationActivity
import beltenix.omnicomm.fragment.proxy.RegistratorFragment
import beltenix.omnicomm.fragment.proxy.event.list.TabAdapter
import beltenix.omnicomm.fragment.proxy.event.list.TabItem
import beltenix.omnicomm.fragment.proxy.fueling.fueling.FuelingEvent
import beltenix.omnicomm.fragment.proxy.fueling.fueling.FuelingEventAdapter
import beltenix.omnicomm.fragment.proxy.fueling.fueling.FuelingHolderCreator
import beltenix.omnicomm.fragment.proxy.fueling.fueling.FuelingHolderCreatorParam
import beltenix.omnicomm.fragment.proxy.fueling.fueling.FuelingItem
import ru.cydelio.omnicomm.R

class EventChargeFragment : RegistratorFragment() {

    private lateinit var fuelingAdapter: FuelingEventAdapter
    private var layoutManager: LinearLayoutManager? = null
    private lateinit var tabAdapter: TabAdapter

    /**
     * Positions in this list are the adapter row positions, because currentFuelingItems maps it in
     * order.
     */
    private var events: LinkedList<FuelingEvent> = LinkedList<FuelingEvent>()
        set(value) {
            field = value
        }
    /**
     * Receives null when the selection is cleared.
     */
    var onEventClick: (FuelingEvent?) -> Unit = {}
    var onMapClick: (FuelingEvent) -> Unit = {}
    var onFuelClick: (FuelingEvent) -> Unit = {}
    var onTabChanged: (index: Int, isReverceSwipe: Boolean) -> Unit = { _, _ ->  }

    /**
     * Index into events, or -1 for no selection.
     */
    private var selectedIndex = -1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_event_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initList()
    }

    private fun currentFuelingItems() : Iterable<FuelingItem>{
        return events.mapIndexed{ index: Int, event: FuelingEvent -> getFuelingItem(index, event)}
    }

    private fun getFuelingItem(index: Int, fuelingEvent: FuelingEvent): FuelingItem {
        val fuelingItem = FuelingItem(fuelingEvent)
        // Only tablets mark the selected row, so on phones every item is built unselected.
        if (selectedIndex == index){
            if (ApplicationActivity.isTablet(resources)){
                fuelingItem.selection.select()
            }
        }
        return fuelingItem
    }

    fun initTabs() {
        view?.findViewById<RecyclerView>(R.id.tabs)?.also { rv ->
            rv.layoutManager = LinearLayoutManager(rv.context, RecyclerView.HORIZONTAL, false)
            tabAdapter = TabAdapter(rv.context, this::onTabChanged)
            rv.adapter = tabAdapter
            tabAdapter.tabs = listOf(
                TabItem(getText(R.string.auth_screen_location_refuelings_and_drains_label1)),
                TabItem(getText(R.string.auth_screen_location_refuelings_and_drains_label2)),
                TabItem(getText(R.string.auth_screen_location_refuelings_and_drains_label3)),
                TabItem(getText(R.string.auth_screen_location_refuelings_and_drains_label4)),
                TabItem(getText(R.string.auth_screen_location_refuelings_and_drains_label5))
            )
        }
    }

    /**
     * The scroll is posted so that it runs after pending layout. The selection is reset before the
     * host is told, so the old index is not applied to whatever list is shown next.
     */
    private fun onTabChanged(index: Int, isReverceSwipe: Boolean) {
        view?.findViewById<RecyclerView>(R.id.tabs)?.post {
            // Bounded by the adapter's item count, so any existing tab can be scrolled to.
            if (index < (view?.findViewById<RecyclerView>(R.id.tabs)?.adapter?.itemCount ?: 0)) {
                view?.findViewById<RecyclerView>(R.id.tabs)
                    ?.smoothScrollToPosition(index)
            }
        }
        selectedIndex = -1
        onTabChanged.invoke(index, isReverceSwipe)

    }

    private fun initList() {
        view?.findViewById<RecyclerView>(R.id.list)?.also { rv ->
            layoutManager = LinearLayoutManager(context)
            layoutManager!!.isAutoMeasureEnabled = false
            rv.layoutManager = layoutManager
            fuelingAdapter = FuelingEventAdapter(this::currentFuelingItems)
            // The holder creator reads rows back through the adapter, and cell clicks route into
            // onCellClick so selection stays in this fragment.
            fuelingAdapter.holderCreator = FuelingHolderCreator(FuelingHolderCreatorParam(
                isTablet = ApplicationActivity.isTablet(resources),
                iterable = { fuelingAdapter.iterable },
                onMapClick = { onMapClick(it) },
                onFuelClick = { onFuelClick(it) },
                onCellClick = this::onCellClick
            ))
            rv.adapter = fuelingAdapter
            rv.addItemDecoration(DividerItemDecoration(context, LinearLayoutManager.VERTICAL))
        }
    }

    fun showListProgress(show: Boolean) {
        syncThread {
            view?.findViewById<ProgressBar>(R.id.list_progressBar)?.also{
                it.visibility = if (show)
                    View.VISIBLE
                else
                    View.GONE
            }
        }
    }

    /**
     * Copies the collection, so later changes to the caller's collection do not reach the list.
     */
    fun setEvents(events: Collection<FuelingEvent>, selectedIndex: Int = -1) {
        this.events = LinkedList(events)
        // Runs before the refresh and goes through the click path with the old selection reset, so
        // the requested row ends up selected. The default -1, or an index past the end, gives null and
        // leaves the old selection in place.
        events.elementAtOrNull(selectedIndex)?.also { this.selectedIndex = -1; onCellClick(it) }
        fuelingAdapter.refreshAndNotify()
    }

    fun update() {
        fuelingAdapter.notifyDataSetChanged()
    }

    fun onCellClick(fuelingEvent: FuelingEvent) {
        // indexOf compares with equals and gives -1 for an event not in the list. For example,
        // with selectedIndex 2, clicking row 2 clears it and sends null, while clicking row 4 sets
        // the index to 4 and sends that event.
        var eventIndex = events.indexOf(fuelingEvent)
        if (selectedIndex == eventIndex){
            clearSelection()
        }
        else {
            selectedIndex = eventIndex
            onEventClick(fuelingEvent)
        }
        // Phones skip the redraw because their rows never show a selection.
        if (ApplicationActivity.isTablet(resources)) {
            update()
        }
        // Runs even when the click cleared the selection, so the clicked row is still brought into
        // view.
        scrollToSelection(eventIndex)
    }

    fun clearSelection() {
        selectedIndex = -1
        onEventClick(null)
    }

    private fun scrollToSelection(selectedIndex: Int) {
        // Does nothing if initList never set a layout manager or if there is no index.
        val layoutManager = layoutManager ?: return
        if (selectedIndex == -1) {
            return
        }
        val firstCompletelyVisibleItemPosition: Int = layoutManager.findFirstCompletelyVisibleItemPosition()
        val lastCompletelyVisibleItemPosition: Int = layoutManager.findLastCompletelyVisibleItemPosition()
        // Scrolls only when the row is not fully visible. For example, with rows 3 to 8 fully
        // visible, index 10 scrolls and index 5 does not.
        if (firstCompletelyVisibleItemPosition > selectedIndex || lastCompletelyVisibleItemPosition < selectedIndex) {
            view?.findViewById<RecyclerView>(R.id.list)?.post {
                view?.findViewById<RecyclerView>(R.id.list)
                    ?.smoothScrollToPosition(selectedIndex)
            }
        }
    }

    /**
     * An error only hides the progress bar and leaves the current rows as they are.
     */
    fun onError() {
        showListProgress(false)
    }

}
