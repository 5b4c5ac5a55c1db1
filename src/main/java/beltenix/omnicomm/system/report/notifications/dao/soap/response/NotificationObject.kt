/*
 * Holds one event element from the notifications reply, filled by Simple XML through the annotated
 * getters and setters. Every element is optional: an absent numeric element keeps its zero default
 * and an absent text element stays null. NotificationObjectToNotification reads the ids,
 * coordinates, names, eventDate, type ids and readStatus. createDatetime, expiryDatetime and
 * ruleID are parsed but not read by that mapper.
 */
package beltenix.omnicomm.system.report.notifications.dao.soap.response

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

/**
 * strict = false lets the parser skip child elements that have no matching property here, so extra
 * fields in the reply do not fail parsing.
 */
@Root(name = "objectEvent", strict = false)
class NotificationObject {

    /**
     * createDatetime
     */
    @get:Element(name = "createDatetime", required = false)
    @set:Element(name = "createDatetime", required = false)
    var createDatetime: Long = 0

    /**
     * details
     */
    @get:Element(name = "details", required = false)
    @set:Element(name = "details", required = false)
    var details: String? = null

    /**
     * eventDate
     */
    @get:Element(name = "eventDate", required = false)
    @set:Element(name = "eventDate", required = false)
    var eventDate: Long = 0

    /**
     * eventTypeID
     */
    @get:Element(name = "eventTypeID", required = false)
    @set:Element(name = "eventTypeID", required = false)
    var eventTypeID: Int = 0

    /**
     * expiryDatetime
     */
    @get:Element(name = "expiryDatetime", required = false)
    @set:Element(name = "expiryDatetime", required = false)
    var expiryDatetime: Long = 0

    /**
     * latitude
     */
    @get:Element(name = "latitude", required = false)
    @set:Element(name = "latitude", required = false)
    var latitude: Double = 0.0

    /**
     * longitude
     */
    @get:Element(name = "longitude", required = false)
    @set:Element(name = "longitude", required = false)
    var longitude: Double = 0.0

    /**
     * notificationID
     */
    @get:Element(name = "notificationID", required = false)
    @set:Element(name = "notificationID", required = false)
    var notificationID: Long = 0

    /**
     * notificationName
     */
    @get:Element(name = "notificationName", required = false)
    @set:Element(name = "notificationName", required = false)
    var notificationName: String? = null

    /**
     * notificationTypeID
     */
    @get:Element(name = "notificationTypeID", required = false)
    @set:Element(name = "notificationTypeID", required = false)
    var notificationTypeID: Int = 0

    /**
     * readStatus
     */
    @get:Element(name = "readStatus", required = false)
    @set:Element(name = "readStatus", required = false)
    var readStatus: Long = 0

    /**
     * ruleID
     */
    @get:Element(name = "ruleID", required = false)
    @set:Element(name = "ruleID", required = false)
    var ruleID: Long = 0

    /**
     * vehicleID
     */
    @get:Element(name = "vehicleID", required = false)
    @set:Element(name = "vehicleID", required = false)
    var vehicleID: Long = 0

    /**
     * vehicleName
     */
    @get:Element(name = "vehicleName", required = false)
    @set:Element(name = "vehicleName", required = false)
    var vehicleName: String? = null

}
