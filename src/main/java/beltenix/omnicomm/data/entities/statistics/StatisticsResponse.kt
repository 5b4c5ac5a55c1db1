package beltenix.omnicomm.data.entities.statistics

import com.google.gson.annotations.SerializedName

import beltenix.omnicomm.data.entities.statistics.total.DataTotalFuelAdditionalResponse
import beltenix.omnicomm.data.entities.statistics.total.DataTotalFuelMassResponse
import beltenix.omnicomm.data.entities.statistics.total.DataTotalFuelResponse
import beltenix.omnicomm.data.entities.statistics.total.DataTotalMovementAndWorkingResponse
import beltenix.omnicomm.data.entities.statistics.total.DataTotalOptionalEquipmentResponse
import beltenix.omnicomm.domain.models.statistics.StatisticsByPeriod

data class StatisticsResponse(

    @SerializedName("code") val code: Int,
    @SerializedName("message") val message: String,
    @SerializedName("data") val data: StatisticsDataResponse,

    ) {

    data class StatisticsDataResponse(
        @SerializedName("vehicleDataList") val vehicleDataList: List<DataStatisticsVehicleResponse>?,

        @SerializedName("totalMw") val totalMovementAndWorkingTotal: DataTotalMovementAndWorkingResponse?,
        @SerializedName("totalFuel") val totalFuel: DataTotalFuelResponse?,
        @SerializedName("totalFuelmass") val totalFuelMass: DataTotalFuelMassResponse?,
        @SerializedName("totalFueladd") val totalFuelAdditional: DataTotalFuelAdditionalResponse?,
        @SerializedName("totalAe") val totalOptionalEquipment: DataTotalOptionalEquipmentResponse?,

        ) {
        fun toDomain(): StatisticsByPeriod {
            // With more than one vehicle, only the totals are kept and the per-vehicle list is
            // left out. With zero or one vehicle, or a null list, only the list is kept and the
            // totals are not passed on.
            return if (vehicleDataList != null && vehicleDataList.size > 1) {
                StatisticsByPeriod(
                    totalMovementAndWorkingTotal = totalMovementAndWorkingTotal?.toDomain(),
                    totalFuel = totalFuel?.toDomain(),
                    totalFuelMass = totalFuelMass?.toDomain(),
                    totalFuelAdditional = totalFuelAdditional?.toDomain(),
                    totalOptionalEquipment = totalOptionalEquipment?.toDomain()
                )
            } else {
                StatisticsByPeriod(
                    vehicleDataList = vehicleDataList?.map { it.toDomain(totalMovementAndWorkingTotal?.totalSpeedAverage)}
                )
            }
        }
    }
}
