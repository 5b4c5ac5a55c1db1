package beltenix.omnicomm.data.entities.statistics

import com.google.gson.annotations.SerializedName

import beltenix.omnicomm.data.entities.statistics.extensions.toLiters
import beltenix.omnicomm.domain.models.statistics.FuelAdditional

/**
 * Every parameter defaults to null, so Kotlin also generates a no-argument constructor and absent
 * keys stay null until toLiters receives them.
 */
data class DataFuelAdditionalResponse(

    @SerializedName("refuelling_additional_2")
    val refuellingAdditional: Int? = null,

    @SerializedName("startVolume_additional_2")
    val startVolumeAdditional: Int? = null,

    @SerializedName("endVolume_additional_2")
    val endVolumeAdditional: Int? = null,

    @SerializedName("draining_additional_2")
    val drainingAdditional: Int? = null,

    @SerializedName("minVolume_additional_2")
    val minVolumeAdditional: Int? = null,

    @SerializedName("maxVolume_additional_2")
    val maxVolumeAdditional: Int? = null,

    @SerializedName("fuelConsumption_additional_2")
    val fuelConsumptionAdditional: Int? = null,

    @SerializedName("fuelConsumptionBy100_additional_2")
    val fuelConsumptionBy100Additional: Double? = null
) {

    /**
     * Converts each field with toLiters, seven Int? and one Double?, and passes them by position,
     * so this order must match the FuelAdditional constructor.
     */
    fun toDomain(): FuelAdditional {
        return FuelAdditional(
            refuellingAdditional.toLiters(),
            startVolumeAdditional.toLiters(),
            endVolumeAdditional.toLiters(),
            drainingAdditional.toLiters(),
            minVolumeAdditional.toLiters(),
            maxVolumeAdditional.toLiters(),
            fuelConsumptionAdditional.toLiters(),
            fuelConsumptionBy100Additional.toLiters()
        )
    }

}
