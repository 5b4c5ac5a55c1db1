/*
 * Builds a new list of the given notifications for which Notification.contains accepts the request
 * string.
 */
package beltenix.omnicomm.fragment.proxy.notification.list

import beltenix.omnicomm.pattern.factory.Factory
import beltenix.omnicomm.system.report.notifications.Notification

class SearchFilter(private val collection: Collection<Notification>): Factory<String, Collection<Notification>> {

    override fun get(request: String): Collection<Notification> {
        return collection.filter { it.contains(request) }
    }
}
