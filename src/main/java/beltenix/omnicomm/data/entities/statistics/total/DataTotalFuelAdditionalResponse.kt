/*
 * Holds four optional fuel totals that Gson reads from the annotated JSON keys, and maps them to
 * FuelAdditional by dividing each by ten and keeping nulls.
 */
package beltenix.omnicomm.data.entities.statistics.total

import com.google.gson.annotations.SerializedName

import beltenix.omnicomm.data.entities.statistics.extensions.toLiters
import beltenix.omnicomm.domain.models.statistics.FuelAdditional

/**
 * A JSON key that is absent leaves its field null.
 */
data class DataTotalFuelAdditionalResponse(
    @SerializedName("totalRefuelling_additional_2")
    val totalRefuellingAdditional: Int? = null,
    @SerializedName("totalDraining_additional_2")
    val totalDrainingAdditional: Int? = null,
    @SerializedName("totalFuelConsumption_additional_2")
    val totalFuelConsumptionAdditional: Int? = null,
    @SerializedName("avgFuelConsumptionBy100_additional_2")
    val averageFuelConsumptionBy100Additional: Double? = null
) {
    /**
     * The three Int totals truncate, so 125 becomes 12, while the Double average keeps fractions,
     * so 125.0 becomes 12.5.
     */
    fun toDomain() = FuelAdditional(
        refuellingAdditional = totalRefuellingAdditional.toLiters(),
        drainingAdditional = totalDrainingAdditional.toLiters(),
        fuelConsumptionAdditional = totalFuelConsumptionAdditional.toLiters(),
        fuelConsumptionBy100Additional = averageFuelConsumptionBy100Additional.toLiters()
    )
}
