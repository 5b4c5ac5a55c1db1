/*
 * Pairs a map marker with an event type and icon. Equality and hashing use all three fields in the
 * same order, so events that compare equal also hash alike.
 */
package beltenix.omnicomm.system.report.events

import beltenix.omnicomm.fragment.map.settings.Icon
import beltenix.omnicomm.system.report.map.Marker

data class Event(val marker: Marker, val type: Type, val icon: Icon) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as Event
        if (this.marker != other.marker) return false
        if (this.type != other.type) return false
        return this.icon == other.icon
    }

    override fun hashCode(): Int {
        var result = this.marker.hashCode()
        result = 31 * result + this.type.hashCode()
        result = 31 * result + this.icon.hashCode()
        return result
    }

    companion object {
        /**
         * Shared placeholder built from Marker.none, Type.none and an icon of 0.
         */
        val empty: Event = Event(Marker.none, Type.none, Icon(0))
    }
}
