package beltenix.omnicomm.system.car.carinfo

/**
 * Name paired with an icon id
 */

data class NameIcon(val name: String, val icon: Int)
