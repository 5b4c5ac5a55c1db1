package beltenix.omnicomm.data.entities.statistics

import com.google.gson.annotations.SerializedName
import beltenix.omnicomm.data.entities.statistics.extensions.toTime
import beltenix.omnicomm.domain.models.statistics.OptionalEquipmentParams

/**
 * Outer wrapper whose single field is filled from the JSON key uniDataList.
 */
data class DataOptionalEquipmentResponse (
        @SerializedName("uniDataList")
        val optionalEquipment: List<DataUniList>?) {

    /** Дополнительное оборудование */
    fun toDomain(): List<OptionalEquipmentParams>? {
        // A null list gives null and an empty list gives an empty list; entries keep their order,
        // with exactly one domain object per entry.
        return optionalEquipment?.map { it.toDomain() }
    }

    /**
     * One entry per universal input; every field is nullable and defaults to null, so absent keys
     * leave gaps instead of breaking the mapping.
     */
    data class DataUniList (
            @SerializedName("univInputMaxValue")
            val maxInputValue: Double? = null,
            @SerializedName("univInputMinValue")
            val minInputValue: Double? = null,
            @SerializedName("univInputOnConsumption")
            val fuelConsumptionDuringAddEquipOperation: Double? = null,
            @SerializedName("univInputMileageConsumption")
            val fuelConsumptionDuringAddEquipOperationPer100Km: Double? = null,
            @SerializedName("univInputHourConsumption")
            val fuelConsumptionDuringAddEquipOperationPerMotohour: Double? = null,
            @SerializedName("univInputOffTime")
            val idleTime: Long? = null,
            @SerializedName("univInputOnMileage")
            val mileageDuringAddEquipOperation: Double? = null,
            @SerializedName("univInputOnTime")
            val operationTime: Long? = null,
            @SerializedName("univInputSumValue")
            val valueTotalPerPeriod: Double? = null,
            @SerializedName("uniInput")
            val uniInput: DataUniInput? = null) {

        /** Дополнительное оборудование */
        fun toDomain(): OptionalEquipmentParams {
            // Several names change here, for example the JSON key univInputMaxValue ends up as
            // valueInputMax. Only idleTime and operationTime go through toTime, which is called
            // even when they are null; if uniInput is null, both number and uniName become null.
            return OptionalEquipmentParams(
                    valueInputMax = maxInputValue,
                    valueInputMin = minInputValue,
                    fuelConsumptionDuringAddEquipOperation = fuelConsumptionDuringAddEquipOperation,
                    fuelConsumptionDuringAddEquipOperationPer100Km = fuelConsumptionDuringAddEquipOperationPer100Km,
                    fuelConsumptionDuringAddEquipOperationPerMotohour = fuelConsumptionDuringAddEquipOperationPerMotohour,
                    idleTime = idleTime.toTime(),
                    mileageDuringAddEquipOperation = mileageDuringAddEquipOperation,
                    operationTime = operationTime.toTime(),
                    valueTotalPerPeriod = valueTotalPerPeriod,
                    number = uniInput?.number,
                    uniName = uniInput?.uniName
            )
        }
    }

    /**
     * Nested uniInput object whose two fields are flattened into OptionalEquipmentParams rather
     * than kept nested.
     */
    data class DataUniInput (
            @SerializedName("number")
            val number: Int? = null,
            @SerializedName("uniName")
            val uniName: String? = null)
}
