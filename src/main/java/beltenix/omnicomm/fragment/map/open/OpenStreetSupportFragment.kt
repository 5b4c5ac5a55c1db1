package beltenix.omnicomm.fragment.map.open

import beltenix.omnicomm.fragment.proxy.event.map.MapOpenStreetMapFragment

/**
 * The report and track maps host the same OpenStreetMap fragment as the event map.
 */
typealias OpenStreetSupportFragment = MapOpenStreetMapFragment
