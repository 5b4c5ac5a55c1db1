/*
 * Holds the values passed into the charge map fragment: car, marker, fueling event, notification
 * and coordinate. Each value is optional, and the class is Serializable so it can travel in a
 * Bundle.
 */
package beltenix.omnicomm.fragment.charge

import beltenix.omnicomm.fragment.proxy.fueling.fueling.FuelingEvent
import beltenix.omnicomm.system.car.Car
import beltenix.omnicomm.system.report.map.Coordinate
import beltenix.omnicomm.system.report.map.Marker
import beltenix.omnicomm.system.report.notifications.Notification
import java.io.Serializable

data class MapChargeParam(
        var car: Car? = null,
        var marker: Marker? = null,
        var fuelingEvent: FuelingEvent? = null,
        var notification: Notification? = null,
        var coordinate: Coordinate? = null
) : Serializable
