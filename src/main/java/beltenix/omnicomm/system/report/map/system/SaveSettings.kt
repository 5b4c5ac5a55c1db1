/*
 * Stores the given settings under their name through the application database's SettingsModel;
 * nothing is returned to the caller.
 */
package beltenix.omnicomm.system.report.map.system

import beltenix.omnicomm.system.ApplicationSystem
import beltenix.omnicomm.system.exception.handler.ExceptionHandler
import beltenix.omnicomm.system.model.SettingsModel

class SaveSettings(exceptionHandler: ExceptionHandler) : ApplicationSystem<SaveSettingsParam>(exceptionHandler) {
    override fun call(param: SaveSettingsParam) {
        super.call(param)

        // If the cast fails, it throws ClassCastException before anything is saved.
        val model = application.database.getModel(SettingsModel::class) as SettingsModel
        model.saveSettings(param.name, param.settings)
    }
}
