/*
 * Shows the geozone tree as a filter in which the user can check, radio-select, expand and search
 * geozones and geozone groups. onViewCreated wires the GeozoneFilterView callbacks and registers a
 * SelectedObserver, then either requests the tree or reuses the group it already holds. The tree
 * comes from getTreeGeozonesUseCase, is sorted by name and is handed to a GetRootGeozoneGroup
 * command on commandQueue, whose callback feeds onGeozoneGroupReceived. Selection and expansion
 * changes go out as commands, and selection changes come back through the observer into
 * `selections`. When the tree's sizes change, loadAllGeozone refills
 * OmnicommApplication.allGeozone page by page.
 */
package beltenix.omnicomm.fragment.geozone

import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import beltenix.omnicomm.activity.keyboard.KeyboardWrapper
import beltenix.omnicomm.data.entities.geozones.TreeGroupGeozone
import beltenix.omnicomm.domain.usecases.geozones.GetAllGeozoneWithPageOneUseCase
import beltenix.omnicomm.domain.usecases.geozones.GetAllGeozonesUseCase
import beltenix.omnicomm.domain.usecases.geozones.GetTreeGeozonesUseCase
import beltenix.omnicomm.fragment.ApplicationFragment
import beltenix.omnicomm.fragment.dialog.DialogLoadGeozone
import beltenix.omnicomm.system.application.OmnicommApplication
import beltenix.omnicomm.system.command.SystemToCommand
import beltenix.omnicomm.system.exception.handler.CallbackExceptionHandler
import beltenix.omnicomm.system.exception.handler.ExceptionHandler
import beltenix.omnicomm.system.exception.handler.ExceptionHandlerFactory
import beltenix.omnicomm.system.geozone.Geozone
import beltenix.omnicomm.system.geozone.GeozoneGroup
import beltenix.omnicomm.system.geozone.Id
import beltenix.omnicomm.system.geozone.Name
import beltenix.omnicomm.system.geozone.Unique
import beltenix.omnicomm.system.geozone.filter.system.AddSelectedObserver
import beltenix.omnicomm.system.geozone.filter.system.AddSelectedObserverParam
import beltenix.omnicomm.system.geozone.filter.system.GetExpands
import beltenix.omnicomm.system.geozone.filter.system.GetExpandsParam
import beltenix.omnicomm.system.geozone.filter.system.GetSelectedIds
import beltenix.omnicomm.system.geozone.filter.system.GetSelectedIdsParam
import beltenix.omnicomm.system.geozone.filter.system.RemoveSelectedObserver
import beltenix.omnicomm.system.geozone.filter.system.RemoveSelectedObserverParam
import beltenix.omnicomm.system.geozone.filter.system.SelectedObserver
import beltenix.omnicomm.system.geozone.filter.system.SetExpandedId
import beltenix.omnicomm.system.geozone.filter.system.SetExpandedIdParam
import beltenix.omnicomm.system.geozone.system.DeselectId
import beltenix.omnicomm.system.geozone.system.DeselectIdParam
import beltenix.omnicomm.system.geozone.system.GetGeozoneGroupByName
import beltenix.omnicomm.system.geozone.system.GetGeozoneGroupByNameParam
import beltenix.omnicomm.system.geozone.system.GetRootGeozoneGroup
import beltenix.omnicomm.system.geozone.system.GetRootGeozoneGroupParam
import beltenix.omnicomm.system.geozone.system.SelectId
import beltenix.omnicomm.system.geozone.system.SelectIdParam
import beltenix.omnicomm.system.model.ExpandFilterGeozone
import beltenix.omnicomm.system.model.ExpandGeozone
import beltenix.omnicomm.view.car.SearchView
import beltenix.omnicomm.view.car.WrapWidthTextView
import beltenix.omnicomm.view.geozone.CompoundUniqueListenerGeozone
import beltenix.omnicomm.view.geozone.GeozoneFilterView
import ru.cydelio.omnicomm.R

class GeozoneFilterFragment : ApplicationFragment() {

    companion object {
        /**
         * Takes no arguments, so geozoneGroup starts null and the first onViewCreated calls
         * Refresh.
         */
        fun newInstance(): GeozoneFilterFragment = GeozoneFilterFragment()
    }

    /**
     * Subscription to the tree request; it is disposed in both onDestroyView and onDestroy.
     */
    private var disposable: Disposable? = null

    /**
     * Subscription to the first-page request of loadAllGeozone; only onDestroy disposes it.
     */
    private var disposableLoadGeozones: Disposable? = null

    /**
     * Holds one subscription per page started by loadAllGeozone; onDestroy clears it, which
     * disposes them and keeps the container usable.
     */
    private val pageDisposables = CompositeDisposable()

    /**
     * Passed into every command this fragment queues.
     */
    private lateinit var exceptionHandler: ExceptionHandler

    /**
     * The same instance must go to AddSelected and RemoveSelected so the removal matches the
     * registration.
     */
    private lateinit var selectedObserver: SelectedObserver

    /**
     * Local mirror of the current selection; onSelect replaces it and onDeselect removes from it,
     * and it drives onRadioSelect, checkSelectIsFolder and the load check.
     */
    private var selections: MutableCollection<Unique> = mutableListOf()

    /**
     * Set by pull-to-refresh; the next checkbox event on a group with selected descendants
     * consumes it instead of deselecting, and clears it.
     */
    private var wasRefresh = false

    /**
     * Last root or search result received; if it is set when the view is recreated, it is shown
     * again without a new request.
     */
    internal var geozoneGroup: GeozoneGroup? = null

    @Inject
    lateinit   var getAllGeozoneWithPageOneUseCase: GetAllGeozoneWithPageOneUseCase

    @Inject
    lateinit var getAllGeozonesUseCase: GetAllGeozonesUseCase

    @Inject
    lateinit var getTreeGeozonesUseCase: GetTreeGeozonesUseCase

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Injection must come before Refresh below, which uses getTreeGeozonesUseCase.
        OmnicommApplication.appComponent.inject(this)

        // The callback stops the refresh spinner and hides the progress overlay; it runs inside
        // syncThread because it touches views.
        exceptionHandler =
                CallbackExceptionHandler(
                    ExceptionHandlerFactory.ignoreHandler
                ) {
                    syncThread {
                        requireView().findViewById<SwipeRefreshLayout>(R.id.refresh_view)?.isRefreshing =
                            false
                        requireView().findViewById<FrameLayout>(R.id.progress)?.visibility = View.GONE
                    }
                }

        selectedObserver =
                SelectedObserver(this::onSelect, this::onDeselect)

        // The lambdas are positional: search text, pull-to-refresh, keyboard open, clear search
        // and close keyboard, checkbox change, expand change, radio select.
        view.findViewById<GeozoneFilterView>(R.id.content).create(
            {
                search(it)
            },
            SwipeRefreshLayout.OnRefreshListener {
                wasRefresh = true
                Refresh()
            },
            { it ->
                KeyboardWrapper.openKeyboard(it)
            },
            { view ->
                requireView().findViewById<GeozoneFilterView>(R.id.content).findViewById<SearchView>(R.id.search_view)
                    .clearText()
                KeyboardWrapper.closeKeyboard(view)
            },
            CompoundUniqueListenerGeozone { id, check ->
                OnCheckBoxIds(id, check)
            },
            CompoundUniqueListenerGeozone { id, expand ->
                SetExpandedId(id.id, expand)
                // After the flag is stored, all expands are read back so the view redraws from the
                // stored state.
                GetExpanded()
            },
            { unique ->
                onRadioSelect(unique)
            }
        )

        // From here on, selection changes reach onSelect and onDeselect and so keep `selections`
        // current.
        AddSelected(selectedObserver)


        // null on first creation, so the tree is requested; otherwise the kept group, possibly a
        // search result, is shown again.
        if (geozoneGroup == null) {
            Refresh()
        }else{
            onGeozoneGroupReceived(geozoneGroup!!)
        }
    }

    /**
     * Turns on the spinner and progress overlay; onGeozoneGroupReceived, the handler callback or
     * the error branch of getRootGeozoneGroup turns them off.
     */
    private fun Refresh() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.refresh_view)?.isRefreshing = true
        getRootGeozoneGroup { group ->
            onGeozoneGroupReceived(group)
        }

        requireView().findViewById<FrameLayout>(R.id.progress)?.visibility = View.VISIBLE
    }

    /**
     * The answer goes to onGetSelected, which updates only the view and not `selections`.
     */
    internal fun GetSelected() {
        commandQueue.put(SystemToCommand(GetSelectedIds(exceptionHandler), GetSelectedIdsParam(this::onGetSelected)))
    }

    internal fun GetExpanded() {
        commandQueue.put(SystemToCommand(GetExpands(exceptionHandler), GetExpandsParam(this::onGetExpands)))
    }

    /**
     * Stores the flag only; callers that need the view updated follow it with GetExpanded.
     */
    private fun SetExpandedId(id: Id, isExpanded : Boolean) {
        commandQueue.put(SystemToCommand(SetExpandedId(exceptionHandler), SetExpandedIdParam(id, isExpanded)))
    }

    private fun AddSelected(observer: SelectedObserver) {
        commandQueue.put(SystemToCommand(AddSelectedObserver(exceptionHandler), AddSelectedObserverParam(observer)))
    }

    private fun RemoveSelected(observer: SelectedObserver) {
        commandQueue.put(SystemToCommand(RemoveSelectedObserver(exceptionHandler), RemoveSelectedObserverParam(observer)))
    }

    private fun onGetSelected(selected: Collection<Unique>) {
        syncThread {
            requireView().findViewById<GeozoneFilterView>(R.id.content)?.setSelections(selected)
        }
    }

    /**
     * With an empty search box the stored expands apply; during a search they are ignored and an
     * ExpandFilterGeozone built from the current group with the flag true is used instead.
     */
    private fun onGetExpands(selected: Collection<ExpandGeozone>) {

        syncThread {
            if (requireView().findViewById<SearchView>(R.id.search_view)?.isEmpty() == true) {
                requireView().findViewById<GeozoneFilterView>(R.id.content)?.setExpands(selected)
            }else{
                val expandGeozone = ExpandFilterGeozone()

                geozoneGroup?.let { expandGeozone.fillFromGeozoneGroup(it, true) }


                requireView().findViewById<GeozoneFilterView>(R.id.content)?.setExpands(expandGeozone)
            }
        }
    }

    /**
     * Single-choice selection. Tapping the only selected group again, when every selected geozone
     * belongs to it, deselects and collapses it; tapping the only selected geozone deselects it;
     * any other tap clears the rest and selects the tapped item. Example: selections [group A,
     * zone z1 in A] and A tapped gives the first case, and A is deselected and collapsed.
     */
    private fun onRadioSelect(unique: Unique) {
        val selectF = selections.filterIsInstance<GeozoneGroup>()
        val selectT = selections.filterIsInstance<Geozone>()


        if (selectF.size == 1 && unique is GeozoneGroup && selectF[0].id == unique.id && unique.getAllGeozone().containsAll(
                selectT
            )
        ) {
            OnCheckIds(unique, false)
            SetExpandedId(unique.id, false)

        } else if(selectT.size == 1 && unique is Geozone && selectT[0].id == unique.id){
            OnCheckIds(unique, false)
        } else {

            // Selected groups that are the tapped item or hold it as a direct leaf; these keep
            // their expansion.
            val exps = selections.filterIsInstance<GeozoneGroup>().filter {
                it == unique || it.leafs.contains(unique)
            }

            // The root group is never collapsed by the loop below.
            val topGroupId = geozoneGroup?.id

            // Each other selected item is deselected; of those, a group is collapsed unless it is
            // the root or is in exps. An empty exps collapses every non-root group.
            for(u in selections){
                if (unique == u) continue

                OnCheckIds(u, false)

                if(u is GeozoneGroup){
                    if(exps.isEmpty() && topGroupId != null && u.id != topGroupId){
                        SetExpandedId(u.id, false)
                        continue
                    }

                    if(!exps.contains(u) && topGroupId != null && u.id != topGroupId){
                        SetExpandedId(u.id, false)
                        continue
                    }
                }
            }

            // Handler() binds to the calling thread's Looper, so the select is queued 20 ms later,
            // after the deselect commands above. Expanding a tapped group is stored at once.
            val handler = Handler()

            handler.postDelayed({
                OnCheckIds(unique, true)
            }, 20)


            if(unique is GeozoneGroup) {
                SetExpandedId(unique.id, true)
            }
        }
    }

    /**
     * Treats the collection as the whole selection: the mirror is cleared and refilled, then
     * pushed to the view on the same syncThread.
     */
    private fun onSelect(selected: Collection<Unique>) {
        syncThread {
            selections.clear()
            selections.addAll(selected)

            requireView().findViewById<GeozoneFilterView>(R.id.content)?.setSelections(selections)
        }
    }

    /**
     * Removes only the given items; the rest of the mirror stays.
     */
    private fun onDeselect(deselected: Collection<Unique>) {
        syncThread {
            selections.removeAll(deselected)

            requireView().findViewById<GeozoneFilterView>(R.id.content)?.setSelections(selections)
        }
    }

    /**
     * The result replaces geozoneGroup through onGeozoneGroupReceived, so a recreated view shows
     * the search result rather than the full tree.
     */
    private fun search(name: String) {
        GetGeozoneGroupByName(Name(name)) {
            onGeozoneGroupReceived(it)
        }

        requireView().findViewById<FrameLayout>(R.id.progress)?.visibility = View.VISIBLE
    }

    /**
     * Used by onRadioSelect; false always deselects.
     */
    private fun OnCheckIds(data: Unique, isChecked : Boolean) {
        // Checking selects, whether or not something is selected already.
        if(isChecked){
            if(selections.isEmpty()){
                select(data)
            } else if(selections.isNotEmpty()){
                select(data)
            } else {
                select(data)
            }
        } else { deSelect(data) }

    }

    /**
     * Every path unchecks the "all" box. For a group, the check state does not decide the outcome:
     * if any selected item lies in its subtree it is deselected (or, right after a refresh,
     * nothing is sent and wasRefresh is cleared), otherwise it is selected. Example: zone z in
     * group G selected, G tapped, so G is deselected. A geozone follows isChecked.
     */
    private fun OnCheckBoxIds(data: Unique, isChecked: Boolean) {
        if(isChecked){
            if(data is GeozoneGroup) {
                if(checkSelectIsFolder(data)) {
                    requireView().findViewById<View>(R.id.all).findViewById<AppCompatCheckBox>(R.id.check).isChecked = false

                    if(!wasRefresh) {
                        deSelect(data)
                    }else{
                        wasRefresh = false
                    }
                } else {
                    requireView().findViewById<View>(R.id.all).findViewById<AppCompatCheckBox>(R.id.check).isChecked = false
                    select(data)
                }
            } else {
                requireView().findViewById<View>(R.id.all).findViewById<AppCompatCheckBox>(R.id.check).isChecked = false
                select(data)
            }

        } else {
            if(data is GeozoneGroup){
                if(checkSelectIsFolder(data)) {
                    requireView().findViewById<View>(R.id.all).findViewById<AppCompatCheckBox>(R.id.check).isChecked = false

                    if(!wasRefresh) {
                        deSelect(data)
                    }else{
                        wasRefresh = false
                    }
                } else {
                    requireView().findViewById<View>(R.id.all).findViewById<AppCompatCheckBox>(R.id.check).isChecked = false
                    select(data)
                }
            } else {
                requireView().findViewById<View>(R.id.all).findViewById<AppCompatCheckBox>(R.id.check).isChecked = false
                deSelect(data)
            }
        }

    }

    /**
     * Depth-first test of whether any selected item is a direct leaf of this folder or of any
     * nested node, stopping at the first hit; every node is cast to GeozoneGroup.
     */
    private fun checkSelectIsFolder(folder: GeozoneGroup): Boolean {
        var result = false

        for(p in selections) {
            if (folder.leafs.contains(p)) {
                result =  true
                break
            }

        }

        if(result) {
            return true
        } else {
            for (f in folder.nodes) {
                if (result) {
                    break
                }
                result = checkSelectIsFolder(f as GeozoneGroup)

            }

        }
        return result
    }

    /**
     * The load check runs first and may show the dialog, but the select is queued either way.
     */
    private fun select(unique: Unique) {
        checkLoadGeozone(unique)
        commandQueue.put(SystemToCommand(SelectId(exceptionHandler), SelectIdParam(unique)))
    }

    private fun showDialog() {
        DialogLoadGeozone().show(parentFragmentManager, "dialog_load_geofence")
    }

    // Shows the loading dialog when the selected geozones are not among the already loaded ones
    private fun checkLoadGeozone(unique: Unique) {
        var isLoaded = true

        // Matching is by the string form of autocheckId against the loaded id, with a linear scan
        // of allGeozone.
        if (unique is Geozone) {
            var found = false
            for (i in 0 until OmnicommApplication.allGeozone.size) {
                if (unique.autocheckId.toString() == OmnicommApplication.allGeozone[i].id.toString()) {
                    found = true
                    break
                }
            }
            isLoaded = found
        } else if (unique is GeozoneGroup) {
            // An ordinary group counts as loaded only if every geozone in it is found; the scan
            // stops at the first missing one. A group with no geozones leaves lastLoaded false, so
            // the dialog is shown.
            if (unique.getNameGroup().toString() != getString(R.string.transport_top_pan_title)) {
                var lastLoaded = false
                for (geozone in unique.getAllGeozone()) {
                    lastLoaded = false
                    for (i in 0 until OmnicommApplication.allGeozone.size) {
                        if (geozone.autocheckId.toString() == OmnicommApplication.allGeozone[i].id.toString()) {
                            lastLoaded = true
                            break
                        }
                    }
                    if (!lastLoaded) break
                }
                isLoaded = lastLoaded
            } else {
                // The root group, recognised by its title, is compared by count only: for example,
                // 120 in the tree against 100 loaded shows the dialog.
                isLoaded = unique.getAllGeozone().size == OmnicommApplication.allGeozone.size
            }
        }

        if (!isLoaded) {
            showDialog()
        }
    }

    private fun deSelect(unique: Unique) {
        commandQueue.put(SystemToCommand(DeselectId(exceptionHandler), DeselectIdParam(unique)))
    }

    /**
     * Fetches the tree on a new thread and handles it on the main thread. The cached tree is set
     * on first fetch. It is replaced when its child or object count differs, and only then is
     * loadAllGeozone run. Example: cached 3 children against new 4 gives a reload. Because the
     * same object is stored and then sorted, the cache ends up sorted too.
     */
    private fun getRootGeozoneGroup(onGeozoneGroupReceived: (GeozoneGroup) -> Unit) {
        disposable = getTreeGeozonesUseCase.execute("v1")
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.newThread())
            .subscribe({
                if (OmnicommApplication.treeGeozone !=  null) {
                    if (it.children.size != OmnicommApplication.treeGeozone?.children?.size || it.objects.size != OmnicommApplication.treeGeozone?.objects?.size) {
                        OmnicommApplication.treeGeozone = it
                        loadAllGeozone()
                    }
                } else {
                    OmnicommApplication.treeGeozone = it
                }


                requireView().findViewById<TextView>(R.id.text_error_geozone)?.visibility = View.GONE

                if (it != null) {
                    sortTreeGroupByName(it)
                }

                activity?.let { activity ->
                    val topPanName = activity.getString(R.string.transport_top_pan_title)

                    // The root group is built by a queued command, named after the top panel
                    // title, and delivered to the callback passed in.
                    commandQueue.put(
                        SystemToCommand(
                            GetRootGeozoneGroup(
                                exceptionHandler,
                                it
                            ),
                            GetRootGeozoneGroupParam(
                                Name(topPanName),
                                onGeozoneGroupReceived
                            )
                        )
                    )
                }

                // With no child groups the header still shows the top title and a counter of 0.
                if (it.children.isEmpty()) {
                    requireView().findViewById<WrapWidthTextView>(R.id.name)
                        ?.text = getString(R.string.transport_top_pan_title)

                    requireView().findViewById<AppCompatTextView>(R.id.counter)
                        ?.text = "0"
                }

            }, {

                // On failure the loading, list and search views are hidden and only the error text
                // stays visible.
                requireView().findViewById<LinearLayoutCompat>(R.id.load_layout)?.visibility = View.GONE
                requireView().findViewById<FrameLayout>(R.id.progress)?.visibility = View.GONE
                requireView().findViewById<SwipeRefreshLayout>(R.id.refresh_view)?.visibility = View.GONE
                requireView().findViewById<SearchView>(R.id.search_view)?.visibility = View.GONE
                requireView().findViewById<TextView>(R.id.text_error_geozone)?.visibility = View.VISIBLE

            })
    }

    /**
     * The first request only supplies total; pages are then fetched 50 at a time. doAfterSuccess
     * runs after the onSuccess consumer below, so pageCount is already set. Example: total 120
     * gives 2 full pages plus 20 left over, so pageCount 3. Total 0 starts no page request.
     */
    fun loadAllGeozone() {

        val allNewGeozone : ArrayList<beltenix.omnicomm.data.entities.geozones.Geozone> = arrayListOf()
        var total = 0
        var pageCount = 0
        var last = 0

        disposableLoadGeozones = getAllGeozoneWithPageOneUseCase.execute()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.newThread())
            .doAfterSuccess {
                // Loads the remaining pages of 50 geozones each
                for (i in 1..pageCount){
                    pageDisposables.add(getAllGeozonesUseCase.execute(i, 50)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.newThread())
                        .subscribe({
                            // All callbacks run on the main thread, so appends to allNewGeozone do
                            // not overlap; pages are appended in arrival order.
                            for (g in it.geozones) {
                                allNewGeozone.add(g)
                            }


                            // The new list is published only when its size equals total exactly;
                            // if a page fails, the old list stays.
                            if(allNewGeozone.size == total) {
                                OmnicommApplication.allGeozone = allNewGeozone
                            }


                            // The counter shows the published list, so it changes only once every
                            // page has arrived.
                            view?.findViewById<TextView>(R.id.start_load)?.text = OmnicommApplication.allGeozone.size.toString()
                            view?.findViewById<TextView>(R.id.end_load)?.text = total.toString()

                            if(OmnicommApplication.allGeozone.size == total) {
                                view?.findViewById<LinearLayoutCompat>(R.id.load_layout)?.visibility = View.GONE
                            }

                        }, {
                            Log.d("logError", "$this   getAllGeozonesUseCase.execute($i, 50) throw $it")
                            view?.findViewById<LinearLayoutCompat>(R.id.load_layout)?.visibility = View.GONE
                        }))
                }
            }
            .subscribe({
                total = it.total
                if(total > 0){
                    pageCount = total / 50
                    last = total % 50

                    if(last > 0){
                        pageCount += 1
                    }
                    view?.findViewById<LinearLayoutCompat>(R.id.load_layout)?.visibility = View.VISIBLE
                }
            },
                {
                    Log.d("logError", "$this  disposableLoadGeozones = getAllGeozoneWithPageOneUseCase.execute() throw $it")
                })
    }

    /**
     * Sorts objects and child groups by name, then recurses, replacing each list with a sorted
     * copy on the same node; a node with neither returns at once.
     */
    private fun sortTreeGroupByName(geozone: TreeGroupGeozone) {
        if(geozone.children.isEmpty() && geozone.objects.isEmpty()) return
        geozone.objects = geozone.objects.sortedBy { it.name }.toMutableList()
        geozone.children = geozone.children.sortedBy { it.name }.toMutableList()
        geozone.children.forEach { sortTreeGroupByName(it) }
    }

    /**
     * After storing the group, selected ids and expands are re-read so the view's checks and
     * expansion match the stored state for the new group.
     */
    private fun onGeozoneGroupReceived(geozoneGroup: GeozoneGroup) {
        syncThread {

            this.geozoneGroup = geozoneGroup

            GetSelected()
            GetExpanded()

            requireView().findViewById<GeozoneFilterView>(R.id.content)?.setGeozoneGroup(geozoneGroup)

            // The progress overlay is hidden after a short delay rather than immediately (by then
            // the fragment may have left its view).
            requireView().findViewById<FrameLayout>(R.id.progress)?.run { postDelayed({ visibility = View.GONE }, 150) }

            requireView().findViewById<SwipeRefreshLayout>(R.id.refresh_view)?.isRefreshing = false
        }
    }

    /**
     * The matching group arrives through the callback, which callers point at
     * onGeozoneGroupReceived.
     */
    private fun GetGeozoneGroupByName(name: Name,
                                      onGeozoneGroupReceived: (GeozoneGroup) -> Unit) {
        commandQueue.put(SystemToCommand(GetGeozoneGroupByName(exceptionHandler), GetGeozoneGroupByNameParam(name, onGeozoneGroupReceived)))
    }

    /**
     * Unregisters the observer and stops the tree request; geozone loading keeps running until
     * onDestroy, and its callbacks use `view?` so they tolerate a missing view.
     */
    override fun onDestroyView() {
        RemoveSelected(selectedObserver)
        requireView().findViewById<GeozoneFilterView>(R.id.content).destroy()
        disposable?.dispose()

        super.onDestroyView()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_geozone_filter, container, false)
    }

    /**
     * Disposes every remaining request, including pages still in flight.
     */
    override fun onDestroy() {
        disposable?.dispose()
        disposableLoadGeozones?.dispose()
        pageDisposables.clear()
        super.onDestroy()
    }
}
