/*
 * Lists the events of the current group in a dialog and reports the chosen event, or a cancel, to
 * a registered listener. The adapter is wired to this dialog during construction, so a tapped row
 * reaches onItemClickMarkerEvents, which forwards the Event and then dismisses. The close button
 * also notifies the listener through onClickCancel before dismissing. Items come from the
 * application-wide currentGroupEvent when the view is created.
 */
package beltenix.omnicomm.fragment.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import beltenix.omnicomm.adapter.GroupEventsAdapter
import beltenix.omnicomm.system.application.OmnicommApplication
import beltenix.omnicomm.system.report.events.Event

import ru.cydelio.omnicomm.R

class DialogGroupEvent : DialogFragment(), GroupEventsAdapter.OnItemClickListener {

    private val adapter = GroupEventsAdapter()
    private var recyclerView: RecyclerView? = null

    init {
        adapter.setOnItemClickListener(this)
    }

    private var listener: MoveToMarkerInterface? = null

    /**
     * Without a listener, the tap still closes the dialog but reports nothing.
     */
    override fun onItemClickMarkerEvents(event: Event) {
        listener?.onClickMarkerEvents(event)
        dismiss()
    }

    fun newInstance(): DialogGroupEvent {
        return DialogGroupEvent()
    }

    fun setClickListener(listener: MoveToMarkerInterface) {
        this.listener = listener
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_group_events, container, true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val btnClose: AppCompatButton = view.findViewById(R.id.cancel_dialog_group_events)

        btnClose.setOnClickListener {
            // Called before dismiss. If no listener is set, the button only dismisses.
            listener?.onClickCancel()
            dismiss()
        }

        recyclerView = view.findViewById(R.id.list_group_events)

        recyclerView?.let {
            it.layoutManager = LinearLayoutManager(context)
        }


        recyclerView?.adapter = adapter
        // Turns off item change animations for this list.
        recyclerView?.itemAnimator = null


        // The adapter is attached before it is filled. An empty group skips setValueList, so the
        // adapter is not updated.
        if (OmnicommApplication.currentGroupEvent.isNotEmpty()) {
            adapter.setValueList(OmnicommApplication.currentGroupEvent)
        }
    }

    /**
     * The host implements both callbacks: one for a tapped event row and one for the close button.
     */
    interface MoveToMarkerInterface {
        fun onClickMarkerEvents(event: Event)
        fun onClickCancel()
    }
}
