/*
 * Builds phone list holders by wrapping a notification holder in a click decorator, with
 * onNotification as the one click action on the root view.
 */
package beltenix.omnicomm.fragment.proxy.notification.list

import android.view.View
import beltenix.omnicomm.recycler.BaseHolder
import beltenix.omnicomm.recycler.decorator.ClickHolder
import beltenix.omnicomm.system.report.notifications.Notification
import ru.cydelio.omnicomm.R

class NotificationHolderPhoneCreator {
    /**
     * Assign both callbacks before calling create, since reading an unset lateinit property
     * throws.
     */
    lateinit var onNotification: (Notification) -> Unit
    lateinit var onZoom: (Notification) -> Unit

    fun create(view: View): BaseHolder<Notification, NotificationItem> {
        val holder = NotificationHolder(view).also { it.onZoom = onZoom }.let(::ClickHolder)
        holder.setClickItem(R.id.holderRoot)
        holder.clickActions = arrayListOf(onNotification)
        return holder
    }
}
