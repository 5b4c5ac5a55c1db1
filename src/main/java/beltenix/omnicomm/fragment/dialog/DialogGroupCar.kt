/*
 * Lists the cars of the current group in a dialog and reports the car the user picks to a
 * registered listener. The adapter is wired to this dialog during construction, so a tapped row
 * reaches onItemClickMarkerEvents, which forwards the track and then dismisses. The list is filled
 * from the application-wide currentGroupCars when the view is created.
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

import beltenix.omnicomm.adapter.GroupCarsAdapter
import beltenix.omnicomm.system.application.OmnicommApplication
import beltenix.omnicomm.system.report.track.Track

import ru.cydelio.omnicomm.R

class DialogGroupCar: DialogFragment(), GroupCarsAdapter.OnItemClickListener {

    private val adapter = GroupCarsAdapter()
    private var recyclerView: RecyclerView? = null

    init {
        adapter.setOnItemClickListener(this)
    }

    /**
     * Stays null until setClickListener is called, and it is only read when a row is tapped.
     */
    private var listener: MoveToMarkerCarInterface? = null

    /**
     * Without a listener, a tap still dismisses the dialog but reports nothing.
     */
    override fun onItemClickMarkerEvents(track: Track) {
        listener?.onClickMarkerCar(track)
        dismiss()
    }

    fun newInstance(): DialogGroupCar {
        return DialogGroupCar()
    }

    fun setClickListener(listener: MoveToMarkerCarInterface) {
        this.listener = listener
    }


    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_car_events, container, true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // This button only dismisses the dialog, and the listener is not told.
        val btnClose: AppCompatButton = view.findViewById(R.id.cancel_dialog_group_cars)

        btnClose.setOnClickListener {
            dismiss()
        }

        recyclerView = view.findViewById(R.id.list_group_cars)

        recyclerView?.let {
            it.layoutManager = LinearLayoutManager(context)
        }

        // An empty group skips setValueList, so the adapter is not updated.
        if (OmnicommApplication.currentGroupCars.isNotEmpty()) {
            adapter.setValueList(OmnicommApplication.currentGroupCars)
        }


        recyclerView?.adapter = adapter
    }

    /**
     * Receives the Track of the car row the user tapped, just before the dialog closes.
     */
    interface MoveToMarkerCarInterface {
        fun onClickMarkerCar(track: Track)
    }
}
