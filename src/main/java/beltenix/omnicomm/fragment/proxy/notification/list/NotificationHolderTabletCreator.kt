/*
 * Builds tablet list holders that add selection: the notification holder is wrapped in a selection
 * decorator and then in a click decorator. Clicks on the root view use the selection's valueClick
 * and onNotification as click actions.
 */
package beltenix.omnicomm.fragment.proxy.notification.list

import android.view.View
import beltenix.omnicomm.recycler.BaseHolder
import beltenix.omnicomm.recycler.decorator.ClickHolder
import beltenix.omnicomm.recycler.decorator.SelectHolder
import beltenix.omnicomm.recycler.decorator.selection.StateSelectionMode
import beltenix.omnicomm.system.report.notifications.Notification
import ru.cydelio.omnicomm.R

class NotificationHolderTabletCreator(
        private val itemCollection: () -> Iterable<NotificationItem>
) {
    companion object {
        /**
         * Because it lives in the companion object, every holder from every creator instance
         * shares this one selection state.
         */
        private val selectionMode = StateSelectionMode<Notification>()
    }

    lateinit var onNotification: (Notification) -> Unit
    lateinit var onZoom: (Notification) -> Unit

    fun create(view: View): BaseHolder<Notification, NotificationItem> {
        val selectHolder = NotificationHolder(view)
                .also { it.onZoom = onZoom }
                .let(::SelectHolder)
                .also { it.setItemCollection(itemCollection) }
                .also { it.setSelectionMode(selectionMode) }
        val holder = ClickHolder(selectHolder)
        holder.setClickItem(R.id.holderRoot)
        // valueClick is listed ahead of onNotification.
        holder.clickActions = arrayListOf(selectHolder.valueClick, onNotification)
        return holder
    }
}
