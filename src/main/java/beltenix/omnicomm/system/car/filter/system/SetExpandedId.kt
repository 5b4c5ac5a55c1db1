/*
 * Sets the stored expanded state of one tree node in the car model, changing an existing Expand
 * entry and never adding one.
 */
package beltenix.omnicomm.system.car.filter.system

import beltenix.omnicomm.system.AuthorizedSystem
import beltenix.omnicomm.system.exception.handler.ExceptionHandler
import beltenix.omnicomm.system.model.CarModel
import beltenix.omnicomm.system.model.Expand
import beltenix.omnicomm.system.service.session.Session

class SetExpandedId(exceptionHandler: ExceptionHandler) : AuthorizedSystem<SetExpandedIdParam>(exceptionHandler) {

    override fun call(param: SetExpandedIdParam, session: Session) {

        val model = application.database.getModel(CarModel::class) as CarModel
        // This probe only locates the matching entry in expandFilter by equality.
        val temp = Expand(param.id, param.isExpanded)
        val expandedIdentifier = model.expandFilter.indexOf(temp)
        // A negative index means nothing matched, so unknown ids are ignored.
        if (expandedIdentifier >= 0)
            model.expandFilter.elementAt(expandedIdentifier).state = param.isExpanded
    }
}
