/*
 * Shows a bottom sheet with a grid of car icons and passes the id of a tapped icon to the callback
 * given to newInstance. Both the selected id and the callback live only in fields, so the sheet
 * must be built through newInstance. The dialog peeks at half the screen height. The grid fits as
 * many fixed-width columns as the screen width allows, and the close button dismisses the sheet.
 */
package beltenix.omnicomm.fragment.monitoring.icon

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import beltenix.omnicomm.fragment.monitoring.icon.adapter.ChangeCarIconsAdapter
import beltenix.omnicomm.fragment.monitoring.icon.factory.CarIconsFactory

import ru.cydelio.omnicomm.R

class ChangeCarIconsDialogFragment : BottomSheetDialogFragment() {

    /**
     * Set by newInstance before the view exists and read when the list is built; neither survives
     * the sheet's recreation.
     */
    private var selectedIconId: Int? = null
    private var delegate: ((Int) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A sheet that the system recreates has lost its vehicle's callback, so it closes; a long
        // press on the icon opens it again.
        if (delegate == null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_dialog_change_car_icons, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both setup steps run here because they call requireView, which throws until onCreateView
        // has returned a view.
        initRecyclerView()
        initCloseButton()
    }

    private fun initCloseButton() {
        requireView().findViewById<ImageView>(R.id.closeImageView).setOnClickListener {
            dismiss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext()).apply {
            // The peek height is half the screen height in pixels, so a 2000-pixel-tall screen
            // peeks at 1000.
            behavior.peekHeight = this@ChangeCarIconsDialogFragment.resources.displayMetrics.heightPixels / 2
        }
    }

    private fun initRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.iconsRecyclerView).layoutManager =
            GridLayoutManager(requireContext(), getColumnsForRecycler())

        requireView().findViewById<RecyclerView>(R.id.iconsRecyclerView).adapter =
            ChangeCarIconsAdapter(
                iconList = CarIconsFactory().get(),
                selectedIconId = selectedIconId,
                iconClickListener = { iconId -> delegate?.invoke(iconId) }
            )
    }

    private fun getColumnsForRecycler(): Int {
        // Integer division of screen width by item width: a 1080-pixel screen with 300-pixel items
        // gives 3 columns.
        return (resources.displayMetrics.widthPixels / resources.getDimensionPixelSize(R.dimen.monitoring_car_icon_item_width))
    }

    companion object {

        fun newInstance(iconId: Int?, delegate: (Int) -> Unit): ChangeCarIconsDialogFragment {
            return ChangeCarIconsDialogFragment().apply {
                selectedIconId = iconId
                this.delegate = delegate
            }
        }
    }
}
