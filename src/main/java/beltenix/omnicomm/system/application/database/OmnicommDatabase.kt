/*
 * Creates one instance of each model at construction and returns them by their exact class. Clear
 * forwards to every entry in the map. The report models are built on the same car, time and
 * geozone instances that the map also holds directly.
 */
package beltenix.omnicomm.system.application.database

import kotlin.reflect.KClass
import beltenix.omnicomm.system.model.CarModel
import beltenix.omnicomm.system.model.GeozoneModel
import beltenix.omnicomm.system.model.ReportModel
import beltenix.omnicomm.system.model.ReportModelGeozone
import beltenix.omnicomm.system.model.SettingsModel
import beltenix.omnicomm.system.model.TimeModel
import beltenix.omnicomm.system.model.UserModel

class OmnicommDatabase: Database {
    override fun Clear() {
        // mutableMapOf gives a LinkedHashMap, so the entries are cleared once each, in insertion
        // order.
        models.forEach {
            it.value.Clear()
        }
    }

    override fun getModel(clazz: KClass<out Model>): Model {
        // getValue throws NoSuchElementException for a class that has no entry, including a
        // subclass or supertype of a registered one.
        return models.getValue(clazz)
    }

    private val models: MutableMap<KClass<out Model>, Model>

    init {
        // Report models share the instances of the models they are built on
        val carModel = CarModel()
        val geozoneModel = GeozoneModel()
        val userModel = UserModel()
        val settingsModel = SettingsModel()
        val timeModel = TimeModel()
        // This is assigned in init, after the locals, because the report models need those
        // instances.
        models = mutableMapOf<KClass<out Model>, Model>(
            CarModel::class to carModel,
            UserModel::class to userModel,
            SettingsModel::class to settingsModel,
            TimeModel::class to timeModel,
            ReportModel::class to ReportModel(carModel,
                timeModel),
            GeozoneModel::class to geozoneModel,
            ReportModelGeozone::class to ReportModelGeozone(
                geozoneModel
            )
        )
    }
}
