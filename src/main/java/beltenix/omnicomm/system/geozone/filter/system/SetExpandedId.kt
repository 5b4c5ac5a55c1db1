/*
 * Sets the expanded flag on one geozone's entry in the model's expandFilter. It does nothing when
 * no matching entry exists.
 */
package beltenix.omnicomm.system.geozone.filter.system

import beltenix.omnicomm.system.AuthorizedSystem
import beltenix.omnicomm.system.exception.handler.ExceptionHandler
import beltenix.omnicomm.system.model.ExpandGeozone
import beltenix.omnicomm.system.model.GeozoneModel
import beltenix.omnicomm.system.service.session.Session

class SetExpandedId(exceptionHandler: ExceptionHandler) : AuthorizedSystem<SetExpandedIdParam>(exceptionHandler) {
    override fun call(param: SetExpandedIdParam, session: Session) {
        val geozone = application.database.getModel(GeozoneModel::class) as GeozoneModel
        val expandedGeozone = ExpandGeozone(param.id, param.isExpanded)
        // The new ExpandGeozone only serves as a probe. indexOf finds a match through
        // ExpandGeozone's equals, and the stored element is then mutated in place, never replaced
        // or added.
        val index = geozone.expandFilter.indexOf(expandedGeozone)
        if (index >= 0) {
            val element = geozone.expandFilter.elementAt(index)
            element.state = param.isExpanded
        }
    }
}
