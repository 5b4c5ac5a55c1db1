/*
 * Adapter for settings groups whose holders react to a tap on the group name by switching the
 * whole group on or off.
 */
package beltenix.omnicomm.view.track.settings

import android.view.View

import beltenix.omnicomm.recycler.BaseAdapter
import beltenix.omnicomm.recycler.BaseHolder
import beltenix.omnicomm.recycler.decorator.ClickHolder

import ru.cydelio.omnicomm.R

class GroupAdapter(lambda: () -> Iterable<GroupItem>) : BaseAdapter<Group, GroupItem>(lambda) {

    override fun getHolder(view: View, type: Int): BaseHolder<Group, GroupItem> {
        val holder = GroupHolder(view)
        return ClickHolder(holder)
            .apply {
                setClickItem(R.id.name)
                clickActions = arrayListOf<(Group) -> Unit>({
                    // Flips the group and copies its new state to every setting, then refreshes
                    // the holder's inner list. For example, a checked group becomes unchecked with
                    // all of its settings disabled.
                    it.isChecked = !it.isChecked
                    it.forEach { setting ->
                        setting.isEnabled = it.isChecked
                    }
                    holder.update()
                })
            }
    }
}
