package beltenix.omnicomm.fragment.proxy.notification.list

import androidx.recyclerview.widget.RecyclerView

/**
 * Calls onLoadMore when a downward scroll reaches the end of the list, to append the next page.
 */
class VerticalScrollListener(private val onLoadMore: () -> Unit) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        if (dy > 0 && !recyclerView.canScrollVertically(1)) {
            onLoadMore()
        }
    }
}
