package beltenix.omnicomm.system.user.system

import beltenix.omnicomm.ioc.dagger2.component.user.DaggerLogOutComponent
import beltenix.omnicomm.ioc.dagger2.module.user.LogOutModule
import beltenix.omnicomm.system.ApplicationSystem
import beltenix.omnicomm.system.exception.handler.ExceptionHandler
import beltenix.omnicomm.system.model.UserModel
import beltenix.omnicomm.system.service.route.RouteToBaseUrl
import beltenix.omnicomm.system.service.session.Session

/**
 * Closes the SOAP session (signOut on its route) and clears the session from UserModel; the saved
 * login and password stay for the login form. A failed signOut (no network, expired session) is
 * only reported to the exception handler: the user is still logged out here. The callback gets
 * false only when the model could not be cleared.
 */
class LogOut(
        private val exceptionHandler: ExceptionHandler
) : ApplicationSystem<LogOutParam>(exceptionHandler) {

    override fun call(param: LogOutParam) {
        super.call(param)

        val isLoggedOut = try {
            val user = application.database.getModel(UserModel::class) as UserModel
            user.session?.let { signOut(it) }
            user.Clear()
            true
        } catch (e: Exception) {
            exceptionHandler.handle(e)
            false
        }

        param.callback(isLoggedOut)
    }

    private fun signOut(session: Session) {
        try {
            val container = DaggerLogOutComponent.builder()
                .logOutModule(LogOutModule(application.getContext(), RouteToBaseUrl.getHttpUrl(session.route)))
                .build()
            container.inject(this)
            container.provideSessionDAO().closeSession(session)
        } catch (e: Exception) {
            exceptionHandler.handle(e)
        }
    }
}
