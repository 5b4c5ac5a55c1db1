package beltenix.omnicomm.domain.models.statistics

/**
 * Volumes are whole litres as Int, but consumption per 100 km is a Double. Every field defaults to
 * null, so a missing value stays distinct from zero.
 */
data class FuelAdditional(
    val refuellingAdditional: Int? = null,	/** Суммарный заправленный дополнительным способом объем за период [л]*/
    val startVolumeAdditional: Int? = null,	/** Объем топлива на начало периода, определенный дополнительным способом [л]*/
    val endVolumeAdditional: Int? = null,	/** Объем топлива на конец периода, определенный дополнительным способом [л]*/
    val drainingAdditional: Int? = null,	/** Сумма сливов дополнительным способом [л]*/
    val minVolumeAdditional: Int? = null,	/** Минимум объем топлива за период, определенный дополнительным способом [л]*/
    val maxVolumeAdditional: Int? = null,	/** Максимум объем топлива за период, определенный дополнительным способом [л]*/
    val fuelConsumptionAdditional: Int? = null,	/** Израсходованное топливо за период, определенный дополнительным способом [л]*/
    val fuelConsumptionBy100Additional: Double? = null	/** Расход топлива на 100 км, определенный дополнительным способом [л]*/
) {
    /**
     * True only when all eight fields are null, as in FuelAdditional(). A field holding 0 or 0.0
     * counts as present and makes this false.
     */
    fun isNull(): Boolean =
        refuellingAdditional == null &&
        startVolumeAdditional == null &&
        endVolumeAdditional == null &&
        drainingAdditional == null &&
        minVolumeAdditional == null &&
        maxVolumeAdditional == null &&
        fuelConsumptionAdditional == null &&
        fuelConsumptionBy100Additional == null
}
