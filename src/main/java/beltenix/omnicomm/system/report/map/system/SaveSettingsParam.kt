/*
 * Pairs a name with settings of any item type, ready to save.
 */
package beltenix.omnicomm.system.report.map.system

import beltenix.omnicomm.system.car.Name
import beltenix.omnicomm.system.report.settings.Settings

data class SaveSettingsParam(val name: Name, val settings: Settings<*>)
