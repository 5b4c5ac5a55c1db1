package beltenix.omnicomm.domain.models.statistics

data class FuelMass(
    val startMass: Double? = null,	/** Нач.масса [кг]*/
    val drainingMass: Double? = null,	/** Масса слива топлива [кг]*/
    val fuelBy100Mass: Double? = null,	/** Расход топлива на 100км [кг]*/
    val fuelByWOHourMass: Double? = null,	/** Расход на холостом ходу [кг]*/
    val refuellingMass: Double? = null,	/** Масса заправленого топлива [кг]*/
    val endMass: Double? = null	/** Кон.масса [кг]*/
) {
    /**
     * True only when all six masses are null, as in FuelMass(). A mass of 0.0 counts as present.
     */
    fun isNull(): Boolean =
        startMass == null &&
        drainingMass == null &&
        fuelBy100Mass == null &&
        fuelByWOHourMass == null &&
        refuellingMass == null &&
        endMass == null
}
