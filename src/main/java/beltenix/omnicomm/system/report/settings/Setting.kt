/*
 * Describes one toggleable report setting by id, name, icon and an optional arrow-icon flag. Its
 * enabled flag is mutable and is ignored by equality, hashing and the string form, which is just
 * the name.
 */
package beltenix.omnicomm.system.report.settings

import beltenix.omnicomm.fragment.map.settings.Icon
import beltenix.omnicomm.system.car.Id
import beltenix.omnicomm.system.car.Name

data class Setting(
    val id: Id,
    val name: Name,
    var isEnabled: Boolean,
    val icon: Icon,
    val isBlueCarIconWithArrow: Boolean? = null
) {
    // isEnabled is left out of equality and hashing
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Setting

        if (id != other.id) return false
        if (name != other.name) return false
        if (icon != other.icon) return false
        // A null flag equals only another null flag.
        return isBlueCarIconWithArrow == other.isBlueCarIconWithArrow
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + icon.hashCode()
        // A null flag hashes as 0, so two nulls hash alike, as equals requires.
        result = 31 * result + (isBlueCarIconWithArrow?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return name.toString()
    }
}
