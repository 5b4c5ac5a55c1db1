/*
 * Pairs a split option with its own new selection state and uses the split option holder layout as
 * its view type.
 */
package beltenix.omnicomm.view.split

import beltenix.omnicomm.fragment.proxy.notification.list.Selection
import beltenix.omnicomm.recycler.SelectItem

import ru.cydelio.omnicomm.R

class SplitOptionItem(override val item: SplitOption) : SelectItem<SplitOption> {

    override val selection: Selection = Selection()
    override val viewType: Int = R.layout.holder_split_option
}
