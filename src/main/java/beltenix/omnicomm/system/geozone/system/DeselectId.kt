/*
 * Removes from the geozone model's id filter every selected entry whose id belongs to the given
 * unique: a group contributes all ids from getAllIds, and any other unique contributes only its
 * own id.
 */
package beltenix.omnicomm.system.geozone.system

import beltenix.omnicomm.system.AuthorizedSystem
import beltenix.omnicomm.system.exception.handler.ExceptionHandler
import beltenix.omnicomm.system.geozone.GeozoneGroup
import beltenix.omnicomm.system.model.GeozoneModel
import beltenix.omnicomm.system.service.session.Session

class DeselectId(handler: ExceptionHandler): AuthorizedSystem<DeselectIdParam>(handler) {
    override fun call(param: DeselectIdParam, session: Session) {
        val geozoneModel = application.database.getModel(GeozoneModel::class) as GeozoneModel

        val uniques = when(param.unique) {
            is GeozoneGroup -> param.unique.getAllIds()
            else -> listOf(param.unique.id)
        }

        // Matches are gathered into a separate list first, so removeAll never changes the
        // selection while it is being read.
        val toRemove = geozoneModel.idFilter.selected.filter { it.id in uniques }
        geozoneModel.idFilter.removeAll(toRemove)
    }
}
