/*
 * Pairs a geozone id with a mutable expanded flag. Only the id takes part in equals and hashCode,
 * so sets hold one entry per id.
 */
package beltenix.omnicomm.system.model

import beltenix.omnicomm.system.geozone.Id

data class ExpandGeozone(val id: Id, var state: Boolean) {
    override fun hashCode(): Int {
        return id.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as ExpandGeozone
        return id == other.id
    }
}
