/*
 * Classifies a notification as Normal, Critical or Service from its numeric code.
 */
package beltenix.omnicomm.system.report.notifications

import java.io.Serializable

enum class NotificationType(val value: Int) : Serializable {
    Normal(1),
    Critical(2),
    Service(3);

    companion object {
        fun get(value: Int?): NotificationType {
            // Scans all constants, so null or an unknown code such as 7 falls back to Normal.
            return values().find { it.value == value } ?: Normal
        }
    }
}
