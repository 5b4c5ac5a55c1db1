/*
 * Converts one parsed SOAP event element into the app's Notification model. The companion object
 * is the Factory, so callers write NotificationObjectToNotification.get(obj), and the private
 * constructor keeps the outer class from being created.
 */
package beltenix.omnicomm.system.report.notifications.dao.soap

import java.util.Calendar

import beltenix.omnicomm.pattern.factory.Factory
import beltenix.omnicomm.system.car.Id
import beltenix.omnicomm.system.car.Name
import beltenix.omnicomm.system.report.map.Coordinate
import beltenix.omnicomm.system.report.map.Latitude
import beltenix.omnicomm.system.report.map.Longitude
import beltenix.omnicomm.system.report.notifications.EventType
import beltenix.omnicomm.system.report.notifications.Notification
import beltenix.omnicomm.system.report.notifications.NotificationStatus
import beltenix.omnicomm.system.report.notifications.NotificationType
import beltenix.omnicomm.system.report.notifications.dao.soap.response.NotificationObject
import beltenix.omnicomm.system.time.Time
import beltenix.omnicomm.system.time.TimeRange

abstract class NotificationObjectToNotification private constructor() {

    companion object : Factory<NotificationObject, Notification> {

        /**
         * Missing text elements arrive as null and become empty names. The time range runs from
         * eventDate to eventDate + 1000, so an event at 1500000000000 ms ends at 1500000001000,
         * one second later. The last two arguments are passed as empty strings.
         */
        override fun get(request: NotificationObject): Notification =
                Notification(Id(request.notificationID), Id(request.vehicleID),
                        Coordinate(Latitude(request.latitude), Longitude(request.longitude)),
                        Name(request.notificationName ?: ""), Name(request.details ?: ""), Name(request.vehicleName ?: ""),
                        TimeRange.getSafeTimeRange(getTime(request.eventDate), getTime(request.eventDate + 1000)),
                        EventType(request.eventTypeID),
                        NotificationType.get(request.notificationTypeID),
                        NotificationStatus.get(request.readStatus), "", "")

        /**
         * Treats the value as epoch milliseconds, wrapping it in a Calendar set to the default
         * time zone.
         */
        private fun getTime(millis: Long): Time {
            val cal = Calendar.getInstance()
            cal.timeInMillis = millis
            return Time(cal)
        }
    }
}
