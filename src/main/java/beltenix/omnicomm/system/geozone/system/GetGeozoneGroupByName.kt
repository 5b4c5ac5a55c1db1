/*
 * Replaces the geozone model's name filter with one for the given name, or leaves it cleared when
 * the name is empty. It then passes the model's filtered group to the callback, if the model
 * yields one.
 */
package beltenix.omnicomm.system.geozone.system

import beltenix.omnicomm.system.AuthorizedSystem
import beltenix.omnicomm.system.exception.handler.ExceptionHandler
import beltenix.omnicomm.system.model.GeozoneGroupByNameFactory
import beltenix.omnicomm.system.model.GeozoneModel
import beltenix.omnicomm.system.service.session.Session

class GetGeozoneGroupByName(exceptionHandler: ExceptionHandler): AuthorizedSystem<GetGeozoneGroupByNameParam>(exceptionHandler) {

    override fun call(param: GetGeozoneGroupByNameParam, session: Session) {
        val car = application.database.getModel(GeozoneModel::class) as GeozoneModel

        // Clearing the old name filter first means an empty name resets the search instead of
        // keeping the previous filter.
        car.RemoveFilter(GeozoneGroupByNameFactory::class)

        if (isFilterRequired(param)) {
            car.AddFilter(GeozoneGroupByNameFactory(param.name))
        }

        car.getFilteredGroup()?.also(param.callback)
    }

    /**
     * The name's string form decides, and an empty string means no filter.
     */
    private fun isFilterRequired(param: GetGeozoneGroupByNameParam) = param.name.toString().isNotEmpty()
}
