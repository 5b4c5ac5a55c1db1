/*
 * Holds one vehicle's id and name together with six statistics sections, each nullable so any
 * section may be absent.
 */
package beltenix.omnicomm.domain.models.statistics

data class StatisticsVehicle (
    val vehicleId: Int,
    val name: String,

    val movementAndWorking: MovementAndWorking?,
    val paramsCAN: ParamsCAN?,
    val fuel: Fuel?,
    val fuelAdditional: FuelAdditional?,
    val fuelMass: FuelMass?,
    val optionalEquipment: OptionalEquipment?
)
