/*
 * Holds one geozone record: its name, ids, type, geometry and status fields, styling, and an
 * optional centre, radius and list of points. Equality and hashing look only at id, so two
 * instances with different fields but the same id count as the same element in sets and as the
 * same map key. It implements Leaf, Unique and Serializable.
 */
package beltenix.omnicomm.system.geozone

import java.io.Serializable

import beltenix.omnicomm.pattern.composite.Leaf

data class Geozone(val name: Name, val autocheck_id: Int,
                   var geozoneTypeName: String? = null, var geometryTypeName: String? = null,
                   var statusName: String? = null, var uuid: String? = null,
                   var color: String? = null, override val id: Id,
                   var rootGroupId: Int? = null, var geozoneTypeId: Int? = null,
                   var transparency: Int? = null, val geometryTypeId: Int? = null,
                   val lineWidth: Int? = null, val status: Int? = null,
                   val countPoints: Int? = null, val radius: Double? = null,
                   val latitude: Double? = null, val longitude: Double? = null,
                   val points: List<Points>? = null): Leaf, Unique, Serializable {

    /**
     * Exposes the snake_case constructor property under the interface's autocheckId name.
     */
    override val autocheckId: Int
        get() = autocheck_id

    // Geozones are compared by id only
    override fun equals(other: Any?): Boolean {
        return if (other !is Geozone) false
        else this.id == other.id
    }

    /**
     * Derived from id alone to stay consistent with equals, so equal geozones always hash alike.
     */
    override fun hashCode(): Int {
        return id.hashCode()
    }

    override fun toString(): String {
        return "Geozone(name=$name, autocheck_id=$autocheck_id, geozoneTypeName=$geozoneTypeName, geometryTypeName=$geometryTypeName, statusName=$statusName, uuid=$uuid, color=$color, id=$id, rootGroupId=$rootGroupId, geozoneTypeId=$geozoneTypeId, transparency=$transparency, geometryTypeId=$geometryTypeId, lineWidth=$lineWidth, status=$status, countPoints=$countPoints, radius=$radius, latitude=$latitude, longitude=$longitude, points=$points)"
    }

    /**
     * One vertex with its own id; it keeps data-class equality over all three fields.
     */
    data class Points(val pointId: Int, val longitude: Double, val latitude: Double)
}
