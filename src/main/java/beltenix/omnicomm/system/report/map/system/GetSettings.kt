/*
 * Reads the settings stored under a name from the application database's SettingsModel and passes
 * them, typed by Item, to the param's callback.
 */
package beltenix.omnicomm.system.report.map.system

import beltenix.omnicomm.system.ApplicationSystem
import beltenix.omnicomm.system.exception.handler.ExceptionHandler
import beltenix.omnicomm.system.model.SettingsModel

class GetSettings<Item : Any>(exceptionHandler: ExceptionHandler) : ApplicationSystem<GetSettingsParam<Item>>(exceptionHandler) {
    override fun call(param: GetSettingsParam<Item>) {
        super.call(param)

        // If getModel returns anything other than a SettingsModel, the cast throws
        // ClassCastException and the callback is never called.
        val model = application.database.getModel(SettingsModel::class) as SettingsModel
        val settingsByName = model.getSettingsByName<Item>(param.Name)

        param.callback(settingsByName)
    }
}
