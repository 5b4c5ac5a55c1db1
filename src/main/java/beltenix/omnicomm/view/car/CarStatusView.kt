/*
 * Shows a vertical list of car statuses in the child RecyclerView with id recycler, and hands each
 * adapter a status callback. Call create first: it stores the callback and sets the layout
 * manager. Then update installs a fresh adapter for each new collection, and destroy detaches the
 * layout manager.
 */
package beltenix.omnicomm.view.car

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import beltenix.omnicomm.recycler.status.CarStatusAdapter
import beltenix.omnicomm.recycler.status.CarStatusItem
import beltenix.omnicomm.system.car.Status
import ru.cydelio.omnicomm.R

class CarStatusView(context: Context, attrs: AttributeSet?): LinearLayoutCompat(context, attrs) {

    private lateinit var onStatus : (Status) -> Unit

    fun create(onStatus: (Status) -> Unit) {
        this.onStatus = onStatus
        val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.recycler).layoutManager = layoutManager
    }

    fun update(collection: Collection<Status>) {
        // A new adapter replaces the old one on every call. Its lambda maps the captured
        // collection into items, so the list shows exactly the latest collection.
        findViewById<RecyclerView>(R.id.recycler).adapter = CarStatusAdapter {
            collection.map { CarStatusItem(it) }
        }.apply {
            // This reads the lateinit callback, so calling update before create throws
            // UninitializedPropertyAccessException.
            onStatus = this@CarStatusView.onStatus
        }
    }

    fun destroy() {
        findViewById<RecyclerView>(R.id.recycler).layoutManager = null
    }

}
