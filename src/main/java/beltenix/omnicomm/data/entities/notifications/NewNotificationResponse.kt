/*
 * Holds three integer values and two boolean flags that Gson reads from the JSON keys named in the
 * SerializedName annotations.
 */
package beltenix.omnicomm.data.entities.notifications

import com.google.gson.annotations.SerializedName

data class NewNotificationResponse(
    @SerializedName("all")
    val all: Int,
    @SerializedName("critical")
    val critical: Boolean,
    @SerializedName("critical_unread")
    val criticalUnread: Boolean,
    @SerializedName("service")
    val service: Int,
    @SerializedName("unread")
    val unread: Int
)
