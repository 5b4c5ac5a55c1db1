/*
 * Reads one group element with a required groupId and groupName and an optional parentGroupId.
 * Identity is based on groupId alone.
 */
package beltenix.omnicomm.system.car.dao.soap

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "group", strict = false)
class GetVehiclesParamsResponseGroup(
        @get:Element(name = "groupId", required = true) @set:Element(name = "groupId", required = true) var groupId: Int? = null,
        @get:Element(name = "groupName", required = true) @set:Element(name = "groupName", required = true) var groupName: String? = null,
        @get:Element(name = "parentGroupId", required = false) @set:Element(name = "parentGroupId", required = false) var parentGroupId: Int? = null) {

    /**
     * Two groups with the same groupId are equal even if their names or parents differ, so sets
     * and maps keep only one of them.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        val group = other as GetVehiclesParamsResponseGroup?
        return groupId == group!!.groupId
    }

    override fun hashCode(): Int {
        // Throws NullPointerException when groupId is null, for example on an instance built with
        // the default arguments before it is filled.
        return groupId!!
    }
}
