package beltenix.omnicomm.system.geozone

import java.io.Serializable

/**
 * Id of a geozone or geozone group, kept as text (the autocheck id, e.g. "17"; the root is "0").
 * toString returns the raw value.
 */
data class Id(private val value: String) : Serializable {

    override fun toString(): String = value
}
