/*
 * Wraps a raw event code and resolves its icon resource on demand.
 */
package beltenix.omnicomm.system.report.notifications

import java.io.Serializable

data class EventType(private val value: Int) : Serializable {
    val resourceId : Int
        get() = NotificationTypeToIcon.get(value)
}
