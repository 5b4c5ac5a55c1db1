/*
 * Wraps another holder so its row sits in a swipe menu layout whose end menu stays open while the
 * item is selected and closed otherwise. bind delegates to the wrapped holder, finds the swipe
 * layout by the id from setSwipeParams, resets its offset and installs a listener. Opening or
 * closing the menu passes the item to the select listener, then reapplies the selection state.
 * setSwipeParams must run before the first bind, because the select listener is lateinit.
 */
package beltenix.omnicomm.fragment.proxy.fueling.fueling

import android.view.View
import android.widget.FrameLayout

import androidx.annotation.IdRes

import com.tubb.smrv.SwipeHorizontalMenuLayout
import com.tubb.smrv.listener.SwipeTapListener

import beltenix.omnicomm.recycler.BaseHolder
import beltenix.omnicomm.recycler.SelectItem

class SwipeHolder<T, Item : SelectItem<out T>, Holder>(
	private val holder: Holder
) : BaseHolder<T, Item>(
	holder.itemView
) where Holder : BaseHolder<out T, in Item> {

	private var notify: (() -> Unit)? = null

	private var swipeId: Int = 0
	private var swipeView: SwipeHorizontalMenuLayout? = null
	private lateinit var selectListener: (T) -> Unit

	fun setSwipeParams(@IdRes swipeId: Int, selectListener: (T) -> Unit) {
		this.swipeId = swipeId
		this.selectListener = selectListener
	}

	override fun bind(item: Item) {
		holder.bind(item)

		swipeView = getView(swipeId)
		swipeView?.setSwipeTapListener(SwipeListener({ item }, this::onTap))
		swipeView?.x = 0f

		updateState(item)
	}

	private fun onTap(value: Item) {
		selectListener(value.item)
		updateState(value)
	}

	private fun updateState(item: Item) {
		if (item.selection.isSelected) {
			swipeView?.smoothOpenEndMenu()
		} else {
			swipeView?.smoothCloseEndMenu()
		}
	}

	@Suppress("UNCHECKED_CAST")
	private fun <V : FrameLayout> getView(id: Int): V? {
		// Returns null when the view is missing or is not a FrameLayout, and then every swipe call
		// is skipped.
		return if (id == holder.itemView.id) {
			holder.itemView as? V
		} else {
			holder.itemView.findViewById<View>(id) as? V
		}
	}

	class SwipeListener<out Item>(
		private val value: () -> Item,
		private val callback: (Item) -> Unit
	) : SwipeTapListener {
		override fun onOpen() {
			callback(value())
		}

		override fun onClose() {
			callback(value())
		}
	}
}
