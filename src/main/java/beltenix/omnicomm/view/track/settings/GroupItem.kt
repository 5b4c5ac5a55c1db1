/*
 * Wraps a group for the adapter and uses the group layout resource as its view type.
 */
package beltenix.omnicomm.view.track.settings

import beltenix.omnicomm.recycler.BaseItem

import ru.cydelio.omnicomm.R

class GroupItem(override val item: Group) : BaseItem<Group> {

    override val viewType: Int
        get() = R.layout.holder_group_track_setting
}
