package beltenix.omnicomm.system.report.settings

import beltenix.omnicomm.fragment.map.settings.Icon
import beltenix.omnicomm.system.car.Id
import beltenix.omnicomm.system.car.Name

data class Setting(
    val Id: Id,
    val Name: Name,
    var isEnabled: Boolean,
    val Icon: Icon,
    val isBlueCarIconWithArrow: Boolean? = null
) {
    // isEnabled is left out of equality and hashing
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Setting

        if (Id != beltenix.omnicomm.system.car.Id) return false
        if (Name != beltenix.omnicomm.system.car.Name) return false
        if (Icon != beltenix.omnicomm.fragment.map.settings.Icon) return false
        // Two null arrow flags count as equal.
        return isBlueCarIconWithArrow == other.isBlueCarIconWithArrow
    }

    /**
     * Must match equals: isEnabled is left out here too, so toggling it keeps the hash stable
     * while the Setting is in a hash set or map.
     */
    override fun hashCode(): Int {
        var result = Id.hashCode()
        result = 31 * result + Name.hashCode()
        result = 31 * result + Icon.hashCode()
        result = 31 * result + (isBlueCarIconWithArrow?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return Name.toString()
    }
}
