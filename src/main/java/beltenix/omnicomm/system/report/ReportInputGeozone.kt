/*
 * Holds the selected geozone items for a geozone report, empty by default.
 */
package beltenix.omnicomm.system.report

import beltenix.omnicomm.system.geozone.Unique

data class ReportInputGeozone(
        var collectionGeozone: Collection<Unique> = HashSet()
)
