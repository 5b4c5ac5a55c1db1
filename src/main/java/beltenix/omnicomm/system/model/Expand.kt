/*
 * Pairs an id with a mutable expanded flag. Equality and hashing use only the id, so a set keeps
 * one entry per id whatever its state.
 */
package beltenix.omnicomm.system.model

import beltenix.omnicomm.system.car.Id

data class Expand(val id: Id, var state: Boolean) {
    override fun hashCode(): Int {
        return id.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as Expand
        return id == other.id
    }
}
