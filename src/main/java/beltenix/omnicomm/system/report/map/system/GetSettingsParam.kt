/*
 * Names the settings to read and receives them as Settings of Item.
 */
package beltenix.omnicomm.system.report.map.system

import beltenix.omnicomm.system.car.Name
import beltenix.omnicomm.system.report.settings.Settings

data class GetSettingsParam<Item>(val Name: Name, val callback: (Settings<Item>) -> Unit)
