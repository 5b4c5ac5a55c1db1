/*
 * Custom layout that offers a settings button, a collapsible list of split options, or both,
 * depending on which create overload is called once after construction. The list variants show a
 * check box that toggles the recycler's visibility. Picking an option redraws the list, toggles
 * the check box and hands the chosen item to the caller.
 */
package beltenix.omnicomm.view.split

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import ru.cydelio.omnicomm.R

class SplitView(context: Context,
                attributes: AttributeSet) : LinearLayoutCompat(context, attributes) {

    private lateinit var adapter: SplitOptionAdapter

    /**
     * Because inflate attaches to this layout, the returned view is this layout itself, so its own
     * margins are zeroed; its layout params must already be margin params.
     */
    fun create(onSettings: View.OnClickListener) {

        val settings = View.inflate(context, R.layout.settings, this)

        val margin = settings.layoutParams as ViewGroup.MarginLayoutParams
        margin.setMargins(0, 0, 0, 0)
        settings.layoutParams = margin

        findViewById<AppCompatImageView>(R.id.settings).setOnClickListener(onSettings)
    }

    fun create(onSplitOption: (SplitOptionItem)->Unit,
               collection: Collection<SplitOption>) {

        View.inflate(context, R.layout.view_split_single, this)

        createSplitAdapter(onSplitOption, collection)
    }

    fun create(onSettings: View.OnClickListener,
               onSplitOption: (SplitOptionItem)->Unit,
               collection: Collection<SplitOption>) {

        View.inflate(context, R.layout.view_split_combined, this)

        createSplitAdapter(onSplitOption, collection)

        findViewById<AppCompatImageView>(R.id.settings).setOnClickListener(onSettings)
    }

    /**
     * Expects the inflated layout to contain views with the check and recycler ids; the check box
     * starts controlling the list before the adapter is attached.
     */
    private fun createSplitAdapter(onSplitOption: (SplitOptionItem) -> Unit, collection: Collection<SplitOption>) {
        val check = findViewById<AppCompatCheckBox>(R.id.check)
        val list = findViewById<RecyclerView>(R.id.recycler)

        check.setOnCheckedChangeListener(SplitCheckListener(list))

        // Each call of the lambda wraps the given options in new items.
        adapter = SplitOptionAdapter {
            collection
                .map { split ->
                    SplitOptionItem(split)
                }
        }

        // Runs after the selection holder's click action; if getItem finds no item for the option,
        // the caller's callback is skipped.
        adapter.onSplitOption = { split ->

            adapter.notifyDataSetChanged()
            // Toggling the check box hides the list again once an option is picked
            findViewById<AppCompatCheckBox>(R.id.check).performClick()

            adapter.getItem(split)?.let {
                onSplitOption(it)
            }
        }

        findViewById<RecyclerView>(R.id.recycler).adapter = adapter
        findViewById<RecyclerView>(R.id.recycler).layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)

        val dividerItemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)

        // The non-null assertion below throws if the divider drawable cannot be loaded.
        val drawable = ContextCompat.getDrawable(context, R.drawable.divider_transparent_8);
        dividerItemDecoration.setDrawable(drawable!!)
        findViewById<RecyclerView>(R.id.recycler).addItemDecoration(dividerItemDecoration)
    }
}
