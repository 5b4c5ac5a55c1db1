package beltenix.omnicomm.data.entities.statistics

import com.google.gson.annotations.SerializedName
import beltenix.omnicomm.data.entities.statistics.extensions.toLiters
import beltenix.omnicomm.domain.models.statistics.Fuel

/**
 * Every property is nullable and defaults to null, so a key that is absent from the JSON leaves
 * its field null instead of failing the parse; any code reading these fields must handle null.
 */
data class DataFuelResponse(
    @SerializedName("startVolume")
    val fuelVolumeInitial: Double? = null,
    @SerializedName("endVolume")
    val fuelVolumeFinal: Double? = null,
    @SerializedName("fuelConsumption")
    val fuelConsumptionActual: Double? = null,
    @SerializedName("refuelling")
    val fuellingsVolume: Double? = null,
    @SerializedName("draining")
    val drainingsVolume: Double? = null,
    @SerializedName("minVolume")
    val fuelVolumeMin: Double? = null,
    @SerializedName("maxVolume")
    val fuelVolumeMax: Double? = null,
    @SerializedName("fuelConsumptionOnMove")
    val fuelConsumptionActualInMovement: Double? = null,
    @SerializedName("fuelConsumptionWOMovement")
    val fuelConsumptionActualWithoutMovement: Double? = null,
    @SerializedName("fuelConsMH")
    val fuelConsumptionActualPer1HourEngineOperation: Double? = null,
    @SerializedName("fuelConsMHWOMovement")
    val fuelConsumptionActualPer1HourEngineOperationWithoutMovement: Double? = null,
    @SerializedName("dutyConsumptionMH")
    val fuelConsumptionRatedPer1HourEngineOperation: Double? = null,
    @SerializedName("normConsumptionMH")
    val fuelConsumptionRatedByPeriod: Double? = null,
    @SerializedName("fuelConsDev")
    val fuelConsumptionDeviationInPercentPer1HourEngineOperation: Double? = null,
    @SerializedName("fuelConsEx")
    val fuelConsumptionDeviationPer1HourEngineOperation: Double? = null,
    @SerializedName("fuelConsumptionOnMove100")
    val fuelConsumptionActualInMovementPer100km: Double? = null,
    @SerializedName("fuelCons100")
    val fuelConsumptionActualPer100km: Double? = null,
    @SerializedName("fuelCons100Ex")
    val fuelConsumptionDeviationPer100km: Double? = null,
) {
    // The arguments are positional, so their order must match the Fuel constructor's parameters.
    // Swapping two neighbouring values would still compile if their parameters share a type. Only
    // the four rated and deviation values for engine hours or the period skip toLiters.
    fun toDomain(): Fuel = Fuel(
        fuelVolumeInitial.toLiters(),
        fuelVolumeFinal.toLiters(),
        fuelConsumptionActual.toLiters(),
        fuellingsVolume.toLiters(),
        drainingsVolume.toLiters(),
        fuelVolumeMin.toLiters(),
        fuelVolumeMax.toLiters(),
        fuelConsumptionActualInMovement.toLiters(),
        fuelConsumptionActualWithoutMovement.toLiters(),
        fuelConsumptionActualPer1HourEngineOperation.toLiters(),
        fuelConsumptionActualPer1HourEngineOperationWithoutMovement.toLiters(),
        fuelConsumptionRatedPer1HourEngineOperation,
        fuelConsumptionRatedByPeriod,
        fuelConsumptionDeviationInPercentPer1HourEngineOperation,
        fuelConsumptionDeviationPer1HourEngineOperation,
        fuelConsumptionActualInMovementPer100km.toLiters(),
        fuelConsumptionActualPer100km.toLiters(),
        fuelConsumptionDeviationPer100km.toLiters(),
    )
}
