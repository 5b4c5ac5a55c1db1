/*
 * One vehicle's monitoring state; id and name are fixed, and the other fields can be updated in
 * place.
 */
package beltenix.omnicomm.fragment.monitoring.model

data class CarMonitoring(
    val id: Long,
    val name: String,
    var speed: Double,
    var ignition: String,
    var address: String,
    var timeEvent: Long,
    var icon: Int
)
