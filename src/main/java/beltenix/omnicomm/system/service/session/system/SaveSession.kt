/*
 * Writes the given session into the database's user model and saves it. Only the session field is
 * changed.
 */
package beltenix.omnicomm.system.service.session.system

import beltenix.omnicomm.system.ApplicationSystem
import beltenix.omnicomm.system.exception.handler.ExceptionHandler
import beltenix.omnicomm.system.model.UserModel
import beltenix.omnicomm.system.service.session.Session

class SaveSession(exceptionHandler: ExceptionHandler) : ApplicationSystem<Session>(
    exceptionHandler
) {
    override fun call(param: Session) {
        super.call(param)
        val userModel: UserModel = application.database.getModel(UserModel::class) as UserModel
        // RefreshSession calls this before SaveCredentials stores the user.
        userModel.session = param
        userModel.Save()
    }
}
