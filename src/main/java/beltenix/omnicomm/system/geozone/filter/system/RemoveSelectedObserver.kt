/*
 * Detaches a SelectedObserver from the geozone model's IdFilter so it stops receiving selection
 * messages. Observable matches observers by equals, which SelectedObserver does not override. The
 * exact instance passed to AddSelectedObserver must therefore be given.
 */
package beltenix.omnicomm.system.geozone.filter.system

import beltenix.omnicomm.system.AuthorizedSystem
import beltenix.omnicomm.system.exception.handler.ExceptionHandler
import beltenix.omnicomm.system.model.GeozoneModel
import beltenix.omnicomm.system.service.session.Session

class RemoveSelectedObserver(exceptionHandler: ExceptionHandler) :
    AuthorizedSystem<RemoveSelectedObserverParam>(exceptionHandler) {
    override fun call(param: RemoveSelectedObserverParam, session: Session) {
        val geozone = application.database.getModel(GeozoneModel::class) as GeozoneModel
        geozone.idFilter.deleteObserver(param.observer)
    }
}
