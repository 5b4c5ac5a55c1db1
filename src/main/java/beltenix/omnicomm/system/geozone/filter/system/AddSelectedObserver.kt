/*
 * Registers the caller's SelectedObserver on the geozone model's IdFilter, so it receives later
 * selection changes. RemoveSelectedObserver undoes this when given the same instance.
 */
package beltenix.omnicomm.system.geozone.filter.system

import beltenix.omnicomm.system.AuthorizedSystem
import beltenix.omnicomm.system.exception.handler.ExceptionHandler
import beltenix.omnicomm.system.model.GeozoneModel
import beltenix.omnicomm.system.service.session.Session

class AddSelectedObserver(exceptionHandler: ExceptionHandler) :
    AuthorizedSystem<AddSelectedObserverParam>(exceptionHandler) {
    override fun call(param: AddSelectedObserverParam, session: Session) {
        val geozone = application.database.getModel(GeozoneModel::class) as GeozoneModel
        geozone.idFilter.addObserver(param.observer)
    }
}
