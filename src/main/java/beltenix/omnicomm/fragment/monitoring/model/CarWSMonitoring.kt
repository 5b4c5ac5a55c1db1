/*
 * Read-only record of one vehicle's speed, ignition, dates, address and icon, keyed by vehicleID.
 */
package beltenix.omnicomm.fragment.monitoring.model

data class CarWSMonitoring(
    val vehicleID: Long,
    val speed: Double,
    val ignition: String,
    val actualDate: Long,
    val eventDate: Long,
    val address: String,
    val icon: Int
)
