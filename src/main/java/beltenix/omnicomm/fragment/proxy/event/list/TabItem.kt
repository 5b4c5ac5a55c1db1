/*
 * Holds the label text shown on one sort tab.
 */
package beltenix.omnicomm.fragment.proxy.event.list

data class TabItem (val text: CharSequence)
