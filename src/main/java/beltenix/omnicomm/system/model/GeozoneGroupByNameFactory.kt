/*
 * Narrows a geozone group to the entries matching one name through the group's getAllByName.
 */
package beltenix.omnicomm.system.model

import beltenix.omnicomm.system.geozone.GeozoneGroup
import beltenix.omnicomm.system.geozone.Name

class GeozoneGroupByNameFactory(private val name: Name) :
    GeozoneGroupFilterFactory<Name>(name) {

    override fun get(request: GeozoneGroup): GeozoneGroup {
        return request.getAllByName(name)
    }

}
