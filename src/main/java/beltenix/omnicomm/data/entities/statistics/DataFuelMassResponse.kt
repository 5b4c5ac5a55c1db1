/*
 * Holds fuel mass statistics read from JSON by Gson, with each field matched to its key through
 * @SerializedName, and turns them into the domain FuelMass model. A missing key leaves its field
 * null.
 */
package beltenix.omnicomm.data.entities.statistics

import com.google.gson.annotations.SerializedName
import beltenix.omnicomm.domain.models.statistics.FuelMass

data class DataFuelMassResponse(
	@SerializedName("startMass")
	val startMass : Double? = null,
	@SerializedName("drainingMass")
	val drainingMass : Double? = null,
	@SerializedName("fuelBy100Mass")
	val fuelBy100Mass : Double? = null,
	@SerializedName("fuelByWOHourMass")
	val fuelByWOHourMass : Double? = null,
	@SerializedName("refuellingMass")
	val refuellingMass : Double? = null,
	@SerializedName("endMass")
	val endMass : Double? = null

){
	/**
	 * Passes all six values to FuelMass by position, in the order they are declared here, so
	 * reordering either constructor would silently swap values. Nulls pass through unchanged.
	 */
	fun toDomain(): FuelMass {
		return FuelMass(
			startMass,
			drainingMass,
			fuelBy100Mass,
			fuelByWOHourMass,
			refuellingMass,
			endMass
		)
	}
}
