/*
 * Declares lookup of a GeozoneGroup for a TreeGroupGeozone; the result may be null and any
 * Exception may be thrown.
 */
package beltenix.omnicomm.system.geozone

import beltenix.omnicomm.data.entities.geozones.TreeGroupGeozone

interface GeozoneDAO {
    @Throws(Exception::class)
    fun getGeozoneGroups(treeGroup: TreeGroupGeozone): GeozoneGroup?
}
