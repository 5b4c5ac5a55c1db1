/*
 * Adds a geozone or group to the id filter's selection. The currently selected ids are merged with
 * the new unique's ids. The filtered group is then searched for every node fully covered by that
 * set, so a group whose members are now all selected is selected as well. Nothing happens if the
 * model has no filtered group.
 */
package beltenix.omnicomm.system.geozone.system

import beltenix.omnicomm.system.AuthorizedSystem
import beltenix.omnicomm.system.exception.handler.ExceptionHandler
import beltenix.omnicomm.system.geozone.GeozoneGroup
import beltenix.omnicomm.system.geozone.Id
import beltenix.omnicomm.system.geozone.Unique
import beltenix.omnicomm.system.model.GeozoneModel
import beltenix.omnicomm.system.service.session.Session

class SelectId(handler: ExceptionHandler): AuthorizedSystem<SelectIdParam>(handler) {
    override fun call(param: SelectIdParam, session: Session) {
        val geozoneModel = application.database.getModel(GeozoneModel::class) as GeozoneModel

        val group = geozoneModel.getFilteredGroup() ?: return

        // A group contributes the ids from getIds, while DeselectId uses getAllIds.
        val ids = when(param.unique) {
            is GeozoneGroup -> param.unique.getIds().map { it.id }
            else -> listOf(param.unique.id)
        }
        // For example, selected [1] plus geozone 2 gives [1,2]. A repeated id only appears twice,
        // which the contains checks in search ignore.
        val arguments = geozoneModel.idFilter.selected.map { it.id } + ids

        val uniques = SearchUniques.search(group, arguments)
        // The unique with id "0" is never added to the selection
        uniques.find { it.id == Id("0") }.let {
            (uniques as MutableCollection<Unique>).remove(it)
        }
        geozoneModel.idFilter.addAll(uniques)
    }
}
