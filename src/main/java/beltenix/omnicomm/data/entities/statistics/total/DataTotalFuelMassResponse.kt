/*
 * Holds four optional mass figures that Gson reads from the annotated JSON keys, and maps them to
 * FuelMass without the division by ten used for the other totals.
 */
package beltenix.omnicomm.data.entities.statistics.total

import com.google.gson.annotations.SerializedName

import beltenix.omnicomm.domain.models.statistics.FuelMass

data class DataTotalFuelMassResponse(
    @SerializedName("totalDrainingMass")
    val totalDrainingMass: Double? = null,
    @SerializedName("avglFuelBy100Mass")
    val averageFuelBy100Mass: Double? = null,
    @SerializedName("avgFuelByWOHourMass")
    val averageFuelByWOHourMass: Double? = null,
    @SerializedName("totalRefuellingMass")
    val totalRefuellingMass: Double? = null
) {
    /**
     * Values, nulls included, pass through as they are.
     */
    fun toDomain() = FuelMass(
        drainingMass = totalDrainingMass,
        fuelBy100Mass = averageFuelBy100Mass,
        fuelByWOHourMass = averageFuelByWOHourMass,
        refuellingMass = totalRefuellingMass
    )
}
