/*
 * Reads the current selection from the geozone model's IdFilter and hands it to the caller's
 * callback.
 */
package beltenix.omnicomm.system.geozone.filter.system

import beltenix.omnicomm.system.AuthorizedSystem
import beltenix.omnicomm.system.exception.handler.ExceptionHandler
import beltenix.omnicomm.system.model.GeozoneModel
import beltenix.omnicomm.system.service.session.Session

class GetSelectedIds(exceptionHandler: ExceptionHandler) :
    AuthorizedSystem<GetSelectedIdsParam>(exceptionHandler) {
    override fun call(param: GetSelectedIdsParam, session: Session) {
        val geozone = application.database.getModel(GeozoneModel::class) as GeozoneModel
        val selectedIds = geozone.idFilter.selected
        // When nothing is selected, the callback is not called at all, rather than called with an
        // empty collection. Otherwise it gets the filter's live backing collection, which changes
        // with later selections.
        if (!selectedIds.isEmpty()) {
            param.callback.invoke(selectedIds)
        }
    }
}
