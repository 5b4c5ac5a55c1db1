/*
 * Pairs a report tab's name with its icon as a value type.
 */
package beltenix.omnicomm.system.report.reportbar

import beltenix.omnicomm.fragment.map.settings.Icon
import beltenix.omnicomm.system.car.Name

data class ReportTab(
    val name: Name,
    val icon: Icon
)
