/*
 * Describes a notification list payload: four top-level values plus a list of Notification
 * objects, each with timing, location, message, rule and vehicle data. Every property is a
 * nullable var that defaults to null, so keys missing from the JSON leave null instead of failing.
 */
package beltenix.omnicomm.data.entities.notifications

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class NotificationsAllResponse {

    /**
     * Expose marks the field for Gson setups that skip fields without it, and SerializedName fixes
     * the JSON key apart from the Kotlin name.
     */
    @Expose
    @SerializedName("critical")
    var critical: Int? = null

    @Expose
    @SerializedName("notifications")
    var notifications: List<Notification>? = null

    @Expose
    @SerializedName("service")
    var service: Int? = null

    @Expose
    @SerializedName("unread")
    var unread: Int? = null

    /**
     * Declared inner, so each Notification instance holds a reference to an enclosing
     * NotificationsAllResponse.
     */
    inner class Notification {
        @Expose
        @SerializedName("createDatetime")
        var createDatetime: Long? = null

        @Expose
        @SerializedName("delayed")
        var delayed: Boolean? = null

        @Expose
        @SerializedName("details")
        var details: String? = null

        @Expose
        @SerializedName("emailShortList")
        var emailShortList: List<String>? = null

        @Expose
        @SerializedName("eventDate")
        var eventDate: Long? = null

        @Expose
        @SerializedName("eventTypeID")
        var eventTypeID: Int? = null

        @Expose
        @SerializedName("expiryDatetime")
        var expiryDatetime: Long? = null

        @Expose
        @SerializedName("latitude")
        var latitude: Double? = null

        @Expose
        @SerializedName("longitude")
        var longitude: Double? = null

        @Expose
        @SerializedName("messageBody")
        var messageBody: String? = null

        /**
         * Read as a nested JSON object mapped onto MessageJson, not as a plain string.
         */
        @Expose
        @SerializedName("messageJson")
        var messageJson: MessageJson? = null

        @Expose
        @SerializedName("notificationID")
        var notificationID: Long? = null

        @Expose
        @SerializedName("notificationName")
        var notificationName: String? = null

        @Expose
        @SerializedName("notificationType")
        var notificationType: String? = null

        @Expose
        @SerializedName("notificationTypeId")
        var notificationTypeId: Int? = null

        /**
         * Boolean? gives three states: true, false, or null when the key is absent.
         */
        @Expose
        @SerializedName("readStatus")
        var readStatus: Boolean? = null

        @Expose
        @SerializedName("roottype")
        var roottype: String? = null

        @Expose
        @SerializedName("ruleID")
        var ruleID: Int? = null

        @Expose
        @SerializedName("timezone")
        var timezone: String? = null

        @Expose
        @SerializedName("timezoneOffset")
        var timezoneOffset: Int? = null

        @Expose
        @SerializedName("userID")
        var userID: Int? = null

        @Expose
        @SerializedName("vehicleID")
        var vehicleID: Long? = null

        @Expose
        @SerializedName("vehicleName")
        var vehicleName: String? = null
    }

    /**
     * Has no SerializedName annotations, so Gson matches its JSON keys to the property names
     * vehicleName and address.
     */
    data class MessageJson(
        val vehicleName: String?,
        val address: String?
    )
}
