/*
 * Looks up the geozone model and passes its expandFilter straight to the caller's callback. The
 * callback runs synchronously inside call and is invoked even when the collection is empty.
 */
package beltenix.omnicomm.system.geozone.filter.system

import beltenix.omnicomm.system.AuthorizedSystem
import beltenix.omnicomm.system.exception.handler.ExceptionHandler
import beltenix.omnicomm.system.model.GeozoneModel
import beltenix.omnicomm.system.service.session.Session

class GetExpands(exceptionHandler: ExceptionHandler) : AuthorizedSystem<GetExpandsParam>(exceptionHandler) {
    override fun call(param: GetExpandsParam, session: Session) {
        val geozone = application.database.getModel(GeozoneModel::class) as GeozoneModel
        param.callback.invoke(geozone.expandFilter)
    }
}
