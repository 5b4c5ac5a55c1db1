/*
 * Turns a boolean flag or a numeric state into Unread or Read.
 */
package beltenix.omnicomm.system.report.notifications

import java.io.Serializable

enum class NotificationStatus(val value: Boolean) : Serializable {
  Unread(false),
  Read(true);

  companion object {
    operator fun get(state: Boolean) = if (state) Read else Unread
    /**
     * Only 0 means Unread, so any other number, such as 2 or -1, gives Read.
     */
    operator fun get(state: Long) = if (state == 0L) Unread else Read
  }
}
