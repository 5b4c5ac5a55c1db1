/*
 * Wraps a car Name; data class equality and hashing compare that name.
 */
package beltenix.omnicomm.view.split

import beltenix.omnicomm.system.car.Name

data class SplitOption(val name: Name)
