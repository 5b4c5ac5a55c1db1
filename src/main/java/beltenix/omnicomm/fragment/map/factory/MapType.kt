/*
 * Pairs the chosen map provider with a Google map type constant.
 */
package beltenix.omnicomm.fragment.map.factory

data class MapType(
        val map: Map,
        val type: Int
)
