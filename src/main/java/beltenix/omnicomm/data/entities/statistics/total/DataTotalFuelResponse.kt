/*
 * Holds the fuel totals that Gson reads from a statistics response and turns them into the domain
 * Fuel model. The JSON keys come from SerializedName and differ from the property names, so
 * renaming a property keeps parsing intact, but changing a key does not. Each field is a nullable
 * Double that defaults to null, so a key missing from the JSON leaves its field null.
 */
package beltenix.omnicomm.data.entities.statistics.total

import com.google.gson.annotations.SerializedName

import beltenix.omnicomm.data.entities.statistics.extensions.toLiters
import beltenix.omnicomm.domain.models.statistics.Fuel

/**
 * Every constructor parameter has a default, so Kotlin also generates a no-argument constructor,
 * which Gson can use to build the object.
 */
data class DataTotalFuelResponse(
    @SerializedName("totalConsumption") val totalFuelConsumptionActual: Double? = null,
    @SerializedName("totalRefuelling") val totalFuellingsVolume: Double? = null,
    @SerializedName("totalDraining") val totalDrainingsVolume: Double? = null,
    @SerializedName("totalConsumptionOnMove") val totalFuelConsumptionActualInMovement: Double? = null,
    @SerializedName("totalConsumptionWOMovement") val totalFuelConsumptionActualWithoutMovement: Double? = null,
    @SerializedName("averageConsumptionMH") val averageFuelConsumptionActualPer1HourEngineOperation: Double? = null,
    @SerializedName("averageConsumptionMHWOMovement") val averageFuelConsumptionActualPer1HourEngineOperationWithoutMovement: Double? = null,
    @SerializedName("averageConsumptionOnMove100") val averageFuelConsumptionActualInMovementPer100km: Double? = null,
    @SerializedName("averageConsumption100") val averageFuelConsumptionActualPer100km: Double? = null
) {
    /**
     * The totals and the per-hour and per-100 km averages all pass through the same toLiters
     * extension, null or not, and each result goes to the Fuel field of the same name.
     */
    fun toDomain() = Fuel(
        totalFuelConsumptionActual = totalFuelConsumptionActual.toLiters(),
        totalFuellingsVolume = totalFuellingsVolume.toLiters(),
        totalDrainingsVolume = totalDrainingsVolume.toLiters(),
        totalFuelConsumptionActualInMovement = totalFuelConsumptionActualInMovement.toLiters(),
        totalFuelConsumptionActualWithoutMovement = totalFuelConsumptionActualWithoutMovement.toLiters(),
        averageFuelConsumptionActualPer1HourEngineOperation = averageFuelConsumptionActualPer1HourEngineOperation.toLiters(),
        averageFuelConsumptionActualPer1HourEngineOperationWithoutMovement = averageFuelConsumptionActualPer1HourEngineOperationWithoutMovement.toLiters(),
        averageFuelConsumptionActualInMovementPer100km = averageFuelConsumptionActualInMovementPer100km.toLiters(),
        averageFuelConsumptionActualPer100km = averageFuelConsumptionActualPer100km.toLiters()
    )
}
