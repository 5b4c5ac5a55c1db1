package beltenix.omnicomm.fragment.map.settings

import beltenix.omnicomm.system.car.Name

/**
 * An icon with the text drawn over it when the icon is a vector one (e.g. a cluster with its size).
 */
data class IconName(
    val icon: Icon,
    val name: Name
)
