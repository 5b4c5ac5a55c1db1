/*
 * Lets the user pick vehicles and vehicle groups from a tree shown in a CarFilterView, with
 * search, status filtering and pull-to-refresh. The tree is loaded by zipping two use-case
 * Singles, sorted, and passed to the command system, which replies through onCarGroupReceived;
 * that callback then asks for the stored selections and expand state. Each selection or expand
 * change is only queued on commandQueue, and the resulting selection comes back through the
 * registered SelectedObserver into onSelect and onDeselect, which keep the local copy and the view
 * in step. Callbacks that touch views go through syncThread, and the observer is removed in
 * onDestroyView before the view is torn down.
 */
package beltenix.omnicomm.fragment.car

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import beltenix.omnicomm.activity.keyboard.KeyboardWrapper
import beltenix.omnicomm.data.entities.tree.ActivityVehicle
import beltenix.omnicomm.data.entities.tree.TreeGroup
import beltenix.omnicomm.domain.usecases.tree.GetActivityVehiclesUseCase
import beltenix.omnicomm.domain.usecases.tree.GetTreeGroupUseCase
import beltenix.omnicomm.fragment.ApplicationFragment
import beltenix.omnicomm.system.application.OmnicommApplication
import beltenix.omnicomm.system.car.Car
import beltenix.omnicomm.system.car.CarGroup
import beltenix.omnicomm.system.car.Id
import beltenix.omnicomm.system.car.Name
import beltenix.omnicomm.system.car.Status
import beltenix.omnicomm.system.car.Unique
import beltenix.omnicomm.system.car.filter.system.AddSelectedObserver
import beltenix.omnicomm.system.car.filter.system.AddSelectedObserverParam
import beltenix.omnicomm.system.car.filter.system.DeselectId
import beltenix.omnicomm.system.car.filter.system.DeselectIdParam
import beltenix.omnicomm.system.car.filter.system.GetExpands
import beltenix.omnicomm.system.car.filter.system.GetExpandsParam
import beltenix.omnicomm.system.car.filter.system.GetSelectedIds
import beltenix.omnicomm.system.car.filter.system.GetSelectedIdsParam
import beltenix.omnicomm.system.car.filter.system.RemoveSelectedObserver
import beltenix.omnicomm.system.car.filter.system.RemoveSelectedObserverParam
import beltenix.omnicomm.system.car.filter.system.SelectId
import beltenix.omnicomm.system.car.filter.system.SelectIdParam
import beltenix.omnicomm.system.car.filter.system.SelectedObserver
import beltenix.omnicomm.system.car.filter.system.SetExpandedId
import beltenix.omnicomm.system.car.filter.system.SetExpandedIdParam
import beltenix.omnicomm.system.car.system.GetCarGroupByName
import beltenix.omnicomm.system.car.system.GetCarGroupByNameParam
import beltenix.omnicomm.system.car.system.GetCarGroupByStatus
import beltenix.omnicomm.system.car.system.GetCarGroupByStatusParam
import beltenix.omnicomm.system.car.system.GetRootCarGroup
import beltenix.omnicomm.system.car.system.GetRootCarGroupParam
import beltenix.omnicomm.system.command.SystemToCommand
import beltenix.omnicomm.system.exception.handler.CallbackExceptionHandler
import beltenix.omnicomm.system.exception.handler.ExceptionHandler
import beltenix.omnicomm.system.exception.handler.ExceptionHandlerFactory
import beltenix.omnicomm.system.model.Expand
import beltenix.omnicomm.system.model.ExpandFilter
import beltenix.omnicomm.view.car.CarFilterView
import beltenix.omnicomm.view.car.CompoundUniqueListener
import beltenix.omnicomm.view.car.SearchView

class CarFilterFragment : ApplicationFragment() {

    companion object {
        fun newInstance(): CarFilterFragment {
            return CarFilterFragment()
        }
    }

    @Inject
    lateinit var getTreeGroupUseCase: GetTreeGroupUseCase

    @Inject
    lateinit var getActivityVehiclesUseCase: GetActivityVehiclesUseCase

    /**
     * Mirror of the selection reported by the command system: changed only in onSelect and
     * onDeselect, and read by onRadioSelect, OnCheckIds and checkSelectIsFolder.
     */
    private var selections: MutableCollection<Unique> = ArrayList()
    private lateinit var selectedObserver: SelectedObserver
    /**
     * Survives view recreation: when onViewCreated runs again with a group already loaded, that
     * group is shown at once instead of refreshing.
     */
    var carGroup: CarGroup? = null
    private lateinit var exceptionHandler: ExceptionHandler
    private lateinit var disposable: Disposable
    private lateinit var disposableCarPush: Disposable
    private lateinit var observableCarPush : Observable<Collection<Unique>>

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        OmnicommApplication.appComponent.inject(this)
        // Failures of commands built with this handler land here; the callback resets both loading
        // indicators on the UI thread, so a failed load does not leave the spinner or overlay
        // showing.
        exceptionHandler = CallbackExceptionHandler(ExceptionHandlerFactory.ignoreHandler) {
            syncThread {
                requireView().findViewById<SwipeRefreshLayout>(ru.cydelio.omnicomm.R.id.refresh_view)?.isRefreshing = false
                requireView().findViewById<FrameLayout>(ru.cydelio.omnicomm.R.id.progress)?.visibility = View.GONE
            }
        }
        // Routes the command system's selection reports: onSelect replaces the local set,
        // onDeselect removes from it.
        selectedObserver = SelectedObserver(::onSelect, ::onDeselect)
        // Arguments in order: search text, pull-to-refresh, status toggle, keyboard opening for
        // the search field, clearing the search and closing the keyboard, checkbox toggles, expand
        // toggles, and radio-style single selection.
        view.findViewById<CarFilterView>(ru.cydelio.omnicomm.R.id.content)
            .create(
                ::search,
                SwipeRefreshLayout.OnRefreshListener { Refresh() } ,
                ::OnStatus,
                { edit ->
                    KeyboardWrapper.openKeyboard(edit) } ,
                {
                    // Looks up the search field inside the content view each time, clears it, then
                    // hides the keyboard for the view passed in.
                    requireView().findViewById<CarFilterView>(ru.cydelio.omnicomm.R.id.content).findViewById<SearchView>(ru.cydelio.omnicomm.R.id.search_view).clearText()
                    KeyboardWrapper.closeKeyboard(it)
                },
                CompoundUniqueListener(::OnCheckBoxIds),
                CompoundUniqueListener { unique , isChecked ->
                    SetExpandedId(unique.id, isChecked)
                    // The expand change is queued first, then the full expand state is requested,
                    // so the view is redrawn from what the command system holds.
                    GetExpanded()
                },
                ::onRadioSelect
            )
        // Registered once per view; onDestroyView removes this same instance, so the reference
        // must not change in between.
        AddSelected(selectedObserver)
        view.findViewById<CarFilterView>(ru.cydelio.omnicomm.R.id.content)
            .updateStatus(listOf(Status.Red, Status.Green))

        // With no group yet the tree is loaded from the server; otherwise the cached tree is
        // redrawn and selections and expands are requested again through onCarGroupReceived.
        if (carGroup == null) {
            Refresh()
        } else {
            onCarGroupReceived(carGroup!!)
        }

        observableCarPush = OmnicommApplication.subjectСar
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.newThread())

        // onViewCreated can run again on the same fragment after its view is rebuilt, so the
        // previous subscription is disposed before being replaced.
        if (::disposableCarPush.isInitialized) disposableCarPush.dispose()
        disposableCarPush = observableCarPush.subscribe(Consumer {  })
    }

    /**
     * Shows the swipe spinner and the overlay; both are cleared in onCarGroupReceived, in the load
     * error branch, or in the exception handler callback.
     */
    private fun Refresh() {

        requireView().findViewById<SwipeRefreshLayout>(ru.cydelio.omnicomm.R.id.refresh_view)?.isRefreshing = true
        GetRootCarGroup(::onCarGroupReceived)

        requireView().findViewById<FrameLayout>(ru.cydelio.omnicomm.R.id.progress)?.visibility = View.VISIBLE
    }

    /**
     * Flips the tapped status in place, then asks for a regrouped tree with Status.All as the
     * status collection; the result arrives in onCarGroupReceived.
     */
    private fun OnStatus(status: Status) {
        status.isEnabled = !status.isEnabled
        GetCarGroupByStatus(Status.All)

        requireView().findViewById<FrameLayout>(ru.cydelio.omnicomm.R.id.progress)?.visibility = View.VISIBLE
    }

    /**
     * Like the other command helpers here, wraps an action bound to exceptionHandler and its
     * parameters in SystemToCommand and queues it; nothing runs in this call, and results arrive
     * later through the callback in the parameters.
     */
    private fun GetCarGroupByStatus(status: Collection<Status>) {
        val action = GetCarGroupByStatus(exceptionHandler)
        commandQueue.put(SystemToCommand(action, GetCarGroupByStatusParam(status, ::onCarGroupReceived)))
    }

    fun GetSelected() {
        val action = GetSelectedIds(exceptionHandler)
        commandQueue.put(SystemToCommand(action, GetSelectedIdsParam(::onGetSelected)))
    }

    fun GetExpanded() {
        val action = GetExpands(exceptionHandler)
        commandQueue.put(SystemToCommand(action, GetExpandsParam(::onGetExpands)))
    }

    private fun SetExpandedId(id: Id, expand: Boolean) {
        val action = SetExpandedId(exceptionHandler)
        commandQueue.put(SystemToCommand(action, SetExpandedIdParam(id, expand)))
    }

    private fun AddSelected(selectedObserver: SelectedObserver) {
        val action = AddSelectedObserver(exceptionHandler)
        commandQueue.put(SystemToCommand(action, AddSelectedObserverParam(selectedObserver)))
    }

    private fun RemoveSelected(selectedObserver: SelectedObserver) {
        val action = RemoveSelectedObserver(exceptionHandler)
        commandQueue.put(SystemToCommand(action, RemoveSelectedObserverParam(selectedObserver)))
    }

    /**
     * Reply to GetSelected; it only redraws the view, while the local selections copy is updated
     * by onSelect.
     */
    private fun onGetSelected(selections: Collection<Unique>) {
        syncThread {
            requireView().findViewById<CarFilterView>(ru.cydelio.omnicomm.R.id.content)?.setSelections(selections)
        }
    }

    /**
     * Reply to GetExpanded. With an empty search field the stored expand state is applied; while a
     * query is present, or if the search view is not found, an ExpandFilter filled from the
     * current carGroup with flag true is applied instead, unfilled when carGroup is null.
     */
    private fun onGetExpands(expands: Collection<Expand>) {
        syncThread {
            val searchView = requireView().findViewById<SearchView>(ru.cydelio.omnicomm.R.id.search_view)
            if (searchView != null && searchView.isEmpty()) {
                requireView().findViewById<CarFilterView>(ru.cydelio.omnicomm.R.id.content)
                    ?.setExpands(expands)
            } else {
                val expandFilter = ExpandFilter()
                carGroup?.let { expandFilter.fillFromCarGroup(it, true) }
                requireView().findViewById<CarFilterView>(ru.cydelio.omnicomm.R.id.content)
                    ?.setExpands(expandFilter)
            }
        }
    }

    /**
     * Radio-style choice that clears every other selected item. Tapping the only selected group
     * again deselects and collapses it if every selected car belongs to it; tapping the only
     * selected car again deselects it. Otherwise other selected groups are collapsed, except the
     * root and selected groups equal to or directly holding the tapped item, and the tapped item
     * is selected and, if a group, expanded.
     */
    private fun onRadioSelect(unique: Unique) {
        val groups = selections.filterIsInstance<CarGroup>()
        val cars = selections.filterIsInstance<Car>()
        if (groups.size == 1 && unique is CarGroup && groups[0].id == unique.id && unique.getAllCars().containsAll(cars)) {
            OnCheckIds(unique, false)
            SetExpandedId(unique.id, false)
            return
        }
        if (cars.size == 1 && unique is Car && cars[0].id == unique.id ) {
            OnCheckIds(unique, false)
            return
        }

        // выделенные группы, которые совпадают с выбранным элементом или содержат его
        val parentSelection = selections.filterIsInstance<CarGroup>().filter { it == unique || it.leafs.contains(unique) }
        // Null when no tree is loaded yet; in that case no group is collapsed below.
        val rootId = carGroup?.id?.toLong()

        // Example: selections = [group 5], root id 1, a car in group 5's leafs is tapped. Neither
        // early return applies, parentSelection is [group 5], so group 5 is deselected but stays
        // expanded, then the car is selected.
        selections.forEach {
            if (unique != it) {
                OnCheckIds(it, false)

                //если не выделено группы и это не корень то нужно убирать стаутус expand (закрывать)
                if (it is CarGroup) {
                    // No selected group holds the tapped item, so any non-root group loses its
                    // expanded state.
                    if (parentSelection.isEmpty() && rootId != null && it.id.toLong() != rootId) {
                        SetExpandedId(it.id, false)
                    } else if (parentSelection.contains(it) || rootId == null || it.id.toLong() == rootId) {
                        // группы из parentSelection и корень остаются раскрытыми
                    } else {
                        SetExpandedId(it.id, false)
                    }
                }
            }
        }
        // Queued after all deselects, so it follows them in the queue.
        OnCheckIds(unique, true)

        if (unique is CarGroup) {
            SetExpandedId(unique.id, true)
        }
    }

    /**
     * The reported collection replaces the local copy entirely rather than being merged into it.
     */
    private fun onSelect(selections: Collection<Unique>) {
        syncThread {
            this.selections.clear()
            this.selections.addAll(selections)
            requireView().findViewById<CarFilterView>(ru.cydelio.omnicomm.R.id.content)?.
                setSelections(this.selections)
        }
    }

    /**
     * Removes only the reported items; items absent from the local copy are ignored by removeAll.
     */
    private fun onDeselect(selections: Collection<Unique>) {
        syncThread {
            this.selections.removeAll(selections)
            requireView().findViewById<CarFilterView>(ru.cydelio.omnicomm.R.id.content)?.
                setSelections(this.selections)
        }
    }

    /**
     * The filtered tree arrives in onCarGroupReceived, which also hides the overlay shown here.
     */
    private fun search(name: String) {
        GetCarGroupByName(Name(name), ::onCarGroupReceived)
        requireView().findViewById<FrameLayout>(ru.cydelio.omnicomm.R.id.progress)?.visibility = View.VISIBLE
    }

    /**
     * Checking an item with id 0 selects it only when nothing is selected yet; with any selection
     * present the same check deselects it. Any other id is selected, and unchecking always
     * deselects. Example: selections empty, id 0 checked → select; selections [car 7], id 0
     * checked → deselect.
     */
    private fun OnCheckIds(unique: Unique, isChecked: Boolean) {
        if (isChecked) {
            if (unique.id.toLong() == 0L && selections.isEmpty()) {
                select(unique)
            } else if (unique.id.toLong() == 0L && !selections.isEmpty()) {
                this.deSelect(unique)
            } else {
                this.select(unique)
            }
        } else {
            this.deSelect(unique)
        }
    }

    /**
     * Groups toggle by what is already chosen inside them, whatever isChecked says: a group
     * holding a selected item anywhere below it is deselected, otherwise selected. Cars follow
     * isChecked. Every path unticks the check box inside the view with id all.
     */
    private fun OnCheckBoxIds(unique: Unique, isChecked: Boolean) {
        if (isChecked) {

            if(unique is CarGroup){

                if(checkSelectIsFolder(unique)){
                    deSelect(unique)
                }else{
                    select(unique)
                }
                requireView().findViewById<View>(ru.cydelio.omnicomm.R.id.all)?.findViewById<AppCompatCheckBox>(ru.cydelio.omnicomm.R.id.check)?.isChecked = false
            } else {
                requireView().findViewById<View>(ru.cydelio.omnicomm.R.id.all)?.findViewById<AppCompatCheckBox>(ru.cydelio.omnicomm.R.id.check)?.isChecked = false
                this.select(unique)

            }
        } else {
            if(unique is CarGroup){

                if(checkSelectIsFolder(unique)){
                    deSelect(unique)
                }else{
                    select(unique)
                }
                requireView().findViewById<View>(ru.cydelio.omnicomm.R.id.all)?.findViewById<AppCompatCheckBox>(ru.cydelio.omnicomm.R.id.check)?.isChecked = false

            } else {
                requireView().findViewById<View>(ru.cydelio.omnicomm.R.id.all)?.findViewById<AppCompatCheckBox>(ru.cydelio.omnicomm.R.id.check)?.isChecked = false
                this.deSelect(unique)
            }
        }
    }

    /**
     * Depth-first search that returns true as soon as a selected item is a direct leaf of folder
     * or of any group nested under it; with empty selections it returns false. Every node is cast
     * to CarGroup.
     */
    private fun checkSelectIsFolder(folder: CarGroup): Boolean {

        for (unique in selections){
            if(folder.leafs.contains(unique)){
                return true
            }
        }

        // The loop stops at the first child subtree that returns true.
        var childResult = false
        for(childFolder in folder.nodes)
            if (childResult) {
                break
            } else {
                childResult = checkSelectIsFolder(childFolder as CarGroup)
            }

        return childResult
    }

    /**
     * Only queues the request; the local selections change when the observer reports back through
     * onSelect.
     */
    private fun select(unique: Unique) {
        val selectId = SelectId(exceptionHandler)
        commandQueue.put(SystemToCommand(selectId, SelectIdParam(unique)))
    }

    /**
     * Counterpart of select; its effect arrives through onDeselect.
     */
    private fun deSelect(unique: Unique) {
        val selectId = DeselectId(exceptionHandler)
        commandQueue.put(SystemToCommand(selectId, DeselectIdParam(unique)))
    }

    /**
     * Loads the tree and the activity vehicle list in parallel; zip waits for both and fails if
     * either fails. The work runs on a new thread and the result is handled on the main thread,
     * where the tree is sorted and passed to the command system to build the root CarGroup.
     */
    private fun GetRootCarGroup(onCarGroupReceived: (carGroup: CarGroup) -> Unit) {
        val treeGroupObservable = getTreeGroupUseCase.execute("v2")
        val activityVehicles = getActivityVehiclesUseCase.execute("v2")

        // Reassigned on every refresh; onDestroy disposes whichever subscription is stored last.
        disposable = Single.zip(treeGroupObservable,
            activityVehicles,
            BiFunction { t1: TreeGroup, t2: List<ActivityVehicle> ->
                for (vehicle in t2) {
                    Log.d("logVehicle","ActivityVehicle $vehicle")
                }
                TreeGroupAndActivityVehicle(t1, t2)
            }
        ).subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ treeGruopAndActivityVehicle ->
                sortTreeGroupByName(treeGruopAndActivityVehicle.treeGroup)
                val rootCarGroup = GetRootCarGroup(exceptionHandler,
                    treeGruopAndActivityVehicle.treeGroup,
                    treeGruopAndActivityVehicle.listActivityVehicle)
                // The root takes its name from the title string, or an empty name if the fragment
                // has no activity; the built group goes to the callback passed in by Refresh.
                commandQueue.put(SystemToCommand(rootCarGroup, GetRootCarGroupParam(Name(activity?.getString(ru.cydelio.omnicomm.R.string.transport_top_pan_title) ?: ""), onCarGroupReceived)))
            },
                { error ->
                    Log.e("Car", "Error: ${error.message}")
                    // The view may already be gone when the error arrives, so access here is
                    // null-safe, unlike requireView elsewhere, and the toast is shown only while
                    // the fragment is attached.
                    view?.findViewById<FrameLayout>(ru.cydelio.omnicomm.R.id.progress)?.visibility = View.GONE
                    view?.findViewById<SwipeRefreshLayout>(ru.cydelio.omnicomm.R.id.refresh_view)?.isRefreshing = false
                    if(isAdded) {
                        Toast.makeText(requireContext(), error.message, Toast.LENGTH_LONG).show()
                    }
                })
    }

    /**
     * Sorts each level's objects and child groups by name, replacing both lists with new mutable
     * lists, then recurses into the sorted children. Example: children named B, A become A, B, and
     * each child is sorted the same way.
     */
    private fun sortTreeGroupByName(group: TreeGroup){
        // A group with neither children nor objects ends the recursion and is left untouched.
        if(group.children.isNullOrEmpty() && group.objects.isNullOrEmpty()) return
        group.objects = group.objects.sortedBy { it.name }.toMutableList()
        group.children = group.children.sortedBy { it.name }.toMutableList()
        for(item in group.children){
            sortTreeGroupByName(item)
        }
    }

    /**
     * Shared reply for tree loads, status filters and searches: stores the group, then queues
     * reads of selections and expands so the view can be redrawn over the new tree.
     */
    private fun onCarGroupReceived(carGroup: CarGroup) {
        syncThread {
            this.carGroup = carGroup
            GetSelected()
            GetExpanded()
            requireView().findViewById<CarFilterView>(ru.cydelio.omnicomm.R.id.content)?.setCarGroup(carGroup)

            // The overlay is hidden 150 ms later (by then the fragment may have left its view), while
            // the refresh spinner stops at once.
            requireView().findViewById<FrameLayout>(ru.cydelio.omnicomm.R.id.progress)
                ?.run { postDelayed({ visibility = View.GONE }, 150) }
            requireView().findViewById<SwipeRefreshLayout>(ru.cydelio.omnicomm.R.id.refresh_view)?.isRefreshing = false
        }
    }

    private fun GetCarGroupByName(name: Name, onCarGroupReceived: (carGroup: CarGroup) -> Unit) {
        val getCarGroupByName = GetCarGroupByName(exceptionHandler)
        commandQueue.put(SystemToCommand(getCarGroupByName, GetCarGroupByNameParam(name, onCarGroupReceived)))
    }

    /**
     * Unregisters the observer and destroys the content view before super, while requireView still
     * returns the view.
     */
    override fun onDestroyView() {
        RemoveSelected(selectedObserver)
        requireView().findViewById<CarFilterView>(ru.cydelio.omnicomm.R.id.content).destroy()
        super.onDestroyView()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return inflater.inflate(ru.cydelio.omnicomm.R.layout.fragment_car_filter, container, false)
    }

    /**
     * Subscriptions outlive single views, so they are disposed only when the fragment itself is
     * destroyed; the initialization checks cover a fragment that never created a view or never
     * refreshed.
     */
    override fun onDestroy() {
        if (::disposable.isInitialized) disposable.dispose()
        if (::disposableCarPush.isInitialized) disposableCarPush.dispose()
        super.onDestroy()
    }

    /**
     * Carries the two zipped results from the background thread to the main-thread handler.
     */
    inner class TreeGroupAndActivityVehicle(
        var treeGroup: TreeGroup,
        var listActivityVehicle: List<ActivityVehicle>,
    )
}
