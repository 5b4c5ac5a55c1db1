/*
 * Groups the tablet flag, a supplier of the current notification items, and the notification and
 * zoom callbacks.
 */
package beltenix.omnicomm.fragment.proxy.notification.list

import beltenix.omnicomm.system.report.notifications.Notification

data class NotificationHolderCreatorParam(
        val isTablet: Boolean,
        val iterable: () -> Iterable<NotificationItem>,
        val onNotification: (Notification) -> Unit,
        val onZoom: (Notification) -> Unit)
