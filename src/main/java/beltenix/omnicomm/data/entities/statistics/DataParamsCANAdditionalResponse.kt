package beltenix.omnicomm.data.entities.statistics

import com.google.gson.annotations.SerializedName

data class DataParamsCANAdditionalResponse (
	@SerializedName("distance")
	val distance: Double? = null,
	@SerializedName("engineOperationMin")
	val engineOperationMin: Double? = null,
	@SerializedName("fuelUsed")
	val fuelUsed: Double? = null)
