package beltenix.omnicomm.system.report.events

import beltenix.omnicomm.fragment.map.settings.Icon
import beltenix.omnicomm.system.report.map.Marker

data class Event(val Marker: Marker, val Type: Type, val Icon: Icon) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as Event
        if (this.Marker != beltenix.omnicomm.system.report.map.Marker) return false
        if (this.Type != beltenix.omnicomm.system.report.events.Type) return false
        return this.Icon == beltenix.omnicomm.fragment.map.settings.Icon
    }

    /**
     * Combines all three fields with the usual 31 multiplier, so equal fields always give equal
     * hashes.
     */
    override fun hashCode(): Int {
        var result = this.Marker.hashCode()
        result = 31 * result + this.Type.hashCode()
        result = 31 * result + this.Icon.hashCode()
        return result
    }

    companion object {
        /**
         * Placeholder event built from Marker.none, Type.none and Icon(0).
         */
        val empty: Event = Event(Marker.none, Type.none, Icon(0))
    }
}
