/*
 * Holds an optional list of equipment parameter entries and reports whether any entry carries
 * data.
 */
package beltenix.omnicomm.domain.models.statistics

data class OptionalEquipment(
    /** Значение поля присутствует при наличии данных. */
    val optionalEquipment: List<OptionalEquipmentParams>? = null,
) {
    fun isNull(): Boolean {
        // A null or empty list returns true; the first entry with data returns false at once.
        optionalEquipment?.forEach { info ->
            if (!info.isNull()) {
                return false
            }
        }
        return true
    }
}
