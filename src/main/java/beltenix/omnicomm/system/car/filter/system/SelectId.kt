package beltenix.omnicomm.system.car.filter.system

import beltenix.omnicomm.system.AuthorizedSystem
import beltenix.omnicomm.system.car.CarGroup
import beltenix.omnicomm.system.exception.handler.ExceptionHandler
import beltenix.omnicomm.system.model.CarModel
import beltenix.omnicomm.system.service.session.Session

// **моделируем действие "выбор идентификатора"**
class SelectId(exceptionHandler: ExceptionHandler) : AuthorizedSystem<SelectIdParam>(exceptionHandler) {

    override fun call(param: SelectIdParam, session: Session) {
        // на входе юник, который требуется добавить к моделируемому множеству выделенных,
        // группу или одиночную машину.
        val model = application.database.getModel(CarModel::class) as CarModel
        // работаем только при наличии отфильтрованной группы
        model.filteredGroup?.let { filteredGroup: CarGroup ->

            val newIdentifiers = if (param.unique is CarGroup) {
                param.unique.getIds().map { it.id }
            } else listOf(param.unique.id)

            // Previously selected ids are merged with the new ones, so a group whose cars are now
            // all selected is found as well.
            val allIdentifiers =
                model.idFilter.selected.map { it.id } + newIdentifiers

            // The result may hold uniques that are already selected; only the first unique with id
            // 0 is removed from it.
            val found = SearchUniques.search(filteredGroup, allIdentifiers )
            // не выделяем юник с идентификатором 0
            found.firstOrNull { it.id.toLong() == 0L }.apply { (found as MutableCollection).remove(this) }

            model.idFilter.addAll(found)
        }
    }
}
