/*
 * Holds the label text of a single monitoring tab.
 */
package beltenix.omnicomm.fragment.monitoring.tab

data class TabItemMonitoring(val text: CharSequence)
