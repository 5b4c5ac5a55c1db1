/*
 * Shows a list of events under a row of three tabs and forwards tab changes and event taps to
 * hooks the host assigns. The host must set eventsMatcher and onGetVehicleMap before onStart,
 * which builds the tab strip and the list adapter. setEvents and clear swap the backing list that
 * the adapter reads through currentEvents, then ask the adapter to refresh.
 */
package beltenix.omnicomm.fragment.proxy.event.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import kotlinx.android.synthetic.main.fragment_event_list.*

import beltenix.omnicomm.fragment.proxy.RegistratorFragment
import beltenix.omnicomm.fragment.proxy.event.EventsMatcher
import beltenix.omnicomm.system.report.events.dao.soap.response.EventsObjectEvent

import ru.cydelio.omnicomm.R

class EventListFragment : RegistratorFragment(), EventAdapter.OnEventClickListener {


    companion object {
        fun newInstance(): EventListFragment = EventListFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_event_list, container, false)
    }

    private lateinit var eventsAdapter: EventAdapter
    private lateinit var tabAdapter: TabAdapter
    /**
     * Must be assigned by the host before onStart, or initList fails on uninitialized access.
     */
    lateinit var eventsMatcher: EventsMatcher
    lateinit var onGetVehicleMap: () -> HashMap<Long, String>

    private var eventsList: Iterable<EventsObjectEvent> = listOf()

    var onTabChanged: (Int, Boolean) -> Unit = { _, _ -> }

    var onEventClick: (EventsObjectEvent) -> Unit = { _ -> }

    override fun onStart() {
        super.onStart()
        initTabs()
        initList()
    }

    override fun onStop() {
        // onStart adds a new divider each time, so without this a stop/start cycle would stack
        // dividers.
        list.clearDecorators()
        super.onStop()
    }

    private fun RecyclerView.clearDecorators() {
        while (this.itemDecorationCount > 0) {
            this.removeItemDecorationAt(0)
        }
    }

    private fun initTabs() {
        tabs.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        tabAdapter = TabAdapter(context!!, ::onTabChanged)
        tabs.adapter = tabAdapter

        // The strip's width is known only after layout, so it is read in a posted callback; the
        // null check on tabs covers the view being gone by then.
        tabs.post {
            tabs?.apply {
                tabAdapter.totalWidth = getTabWidth(this)
                tabAdapter.notifyDataSetChanged()
            }
        }
        tabAdapter.tabs = (
            listOf(
                TabItem(getText(R.string.events_tab_vehicles)),
                TabItem(getText(R.string.events_tab_date)),
                TabItem(getText(R.string.events_tab_type))
            )
        )
    }

    private fun getTabWidth(view: View): Int {
        // Width left for tabs: a 1080-pixel strip with 16 pixels of padding on each side gives
        // 1048.
        return view.measuredWidth - (view.paddingLeft + view.paddingRight)
    }

    private fun initList() {
        val layoutManager = LinearLayoutManager(context)
        layoutManager.isAutoMeasureEnabled = false
        list.layoutManager = layoutManager
        list.isNestedScrollingEnabled = false
        list.recycledViewPool.setMaxRecycledViews(2, 5)
        // ::currentEvents lets the adapter read whatever list eventsList holds at refresh time
        // rather than a fixed snapshot.
        eventsAdapter = EventAdapter(context!!, ::currentEvents, onGetVehicleMap, eventsMatcher, this)
        list.adapter = eventsAdapter
        list.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
    }

    private fun currentEvents(): Iterable<EventsObjectEvent> {
        return eventsList
    }

    private fun onTabChanged(index: Int, reverse: Boolean) {
        onTabChanged.invoke(index, reverse)
    }

    fun showListProgress(show: Boolean) {
        syncThread {
            list_progressBar.visibility = if (show) View.VISIBLE else View.GONE
        }
    }

    override fun onEventClick(humanReadableEvent: EventsObjectEvent) {
        onEventClick.invoke(humanReadableEvent)
    }

    /**
     * Requires onStart to have run, since eventsAdapter is only created there.
     */
    fun setEvents(events: Iterable<EventsObjectEvent>) {
        eventsList = events
        eventsAdapter.refreshAndNotify()
    }


    fun clear() {
        eventsList = listOf()
        eventsAdapter.refreshAndNotify()
    }

    fun onError() {
        showListProgress(false)
    }

}
