/*
 * Converts one raw track point into a Track. Its marker holds the car's id and name, coordinates
 * and fuel level with their scaling removed, and zero defaults for missing direction, speed, fuel
 * and mileage.
 */
package beltenix.omnicomm.system.report.track.dao.soap

import beltenix.omnicomm.system.car.Car
import beltenix.omnicomm.system.report.map.Address
import beltenix.omnicomm.system.report.map.Coordinate
import beltenix.omnicomm.system.report.map.Direction
import beltenix.omnicomm.system.report.map.FuelLevel
import beltenix.omnicomm.system.report.map.Latitude
import beltenix.omnicomm.system.report.map.Longitude
import beltenix.omnicomm.system.report.map.Marker
import beltenix.omnicomm.system.report.map.Mileage
import beltenix.omnicomm.system.report.map.Speed
import beltenix.omnicomm.system.report.track.Track
import beltenix.omnicomm.system.report.track.dao.soap.response.TrackPointData
import beltenix.omnicomm.system.time.CalendarExtensions
import beltenix.omnicomm.system.time.Time

/**
 * The private constructor keeps this class from being instantiated, so call getTrack through the
 * companion.
 */
abstract class TrackPointDataToTrack private constructor() {

    companion object {
        /**
         * Example: latitude 557512345 becomes 55.7512345, and fuelVolume 453 becomes fuel level
         * 45.3. Null direction or mileage becomes 0, and null speed becomes Speed.ZERO. The
         * address is always empty, and timeStamp is converted to Long and read as seconds.
         */
        fun getTrack(car: Car, data: TrackPointData): Track {
            val latitude = getFixedCoordinate(data.latitude)
            val longitude = getFixedCoordinate(data.longitude)
            return Track(
                Marker(
                    car.id,
                    Coordinate(
                        Latitude(latitude),
                        Longitude(longitude)
                    ),
                    Direction(data.direction?.toInt() ?: 0),
                    car.name,
                    null,
                    speed = Speed(data.speed?.toDouble() ?: Speed.ZERO.toDouble()),
                    // fuel volume is scaled by 10
                    fuelLevel = FuelLevel((data.fuelVolume?.toDouble() ?: 0.0) / 10),
                    mileage = Mileage(data.mileage ?: 0.0),
                    address = Address(""),
                    time = Time(CalendarExtensions.getCalendarFromSeconds(data.timeStamp.toLong()))))
        }

        // coordinates are transmitted scaled by 10^7
        private fun getFixedCoordinate(coordinate: Double)
            = coordinate / 10000000
    }

}
