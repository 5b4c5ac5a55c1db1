/*
 * Binds one settings group as a checkbox titled with the group name plus a nested list of its
 * settings. Toggling a setting in that list flips it, recomputes the group flag and rebinds the
 * whole holder.
 */
package beltenix.omnicomm.view.track.settings

import android.view.View

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import beltenix.omnicomm.recycler.BaseHolder

import ru.cydelio.omnicomm.R

class GroupHolder(view: View) : BaseHolder<Group, GroupItem>(view) {
    private val checks: RecyclerView = view.findViewById(R.id.checks)
    private val name: AppCompatCheckBox = view.findViewById(R.id.name)
    private lateinit var adapter: SettingsAdapter

    override fun bind(item: GroupItem) {
        update(item.item)
    }

    private fun update(value: Group) {
        name.text = itemView.context.getString(value.name.getIdentifier(itemView.context))
        name.isChecked = value.isChecked
        // A new adapter is built on every bind, and its lambda maps the group's settings to items.
        adapter = SettingsAdapter {
            value
                .map {
                    SettingItem(it)
                }
        }.also {
            it.onSettingChanged = { setting ->
                setting.isEnabled = !setting.isEnabled
                value.recalculate()
                update(value)
            }
            checks.adapter = it
            checks.layoutManager = LinearLayoutManager(checks.context, RecyclerView.VERTICAL, false)
        }
    }

    /**
     * Valid only after bind has run, since the adapter is set there; it redraws the nested list
     * without rebuilding it.
     */
    fun update() {
        adapter.notifyDataSetChanged()
    }
}
