/*
 * Stores the given credentials as the user in the database's user model and saves that model.
 */
package beltenix.omnicomm.system.service.session.system

import beltenix.omnicomm.system.ApplicationSystem
import beltenix.omnicomm.system.exception.handler.ExceptionHandler
import beltenix.omnicomm.system.model.UserModel
import beltenix.omnicomm.system.service.session.credentials.Credentials
import beltenix.omnicomm.system.user.User

class SaveCredentials(exceptionHandler: ExceptionHandler) : ApplicationSystem<Credentials>(
    exceptionHandler
) {
    override fun call(param: Credentials) {
        super.call(param)
        // SaveSession loads this same model class to store the session.
        val userModel: UserModel = application.database.getModel(UserModel::class) as UserModel
        // Replaces any user the model already held.
        userModel.user = User(param)
        userModel.Save()
    }
}
