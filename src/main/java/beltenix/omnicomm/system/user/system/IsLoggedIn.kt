/*
 * Reports through a callback whether the user model stored in the database has a session active at
 * the current moment.
 */
package beltenix.omnicomm.system.user.system

import java.util.Calendar

import beltenix.omnicomm.system.ApplicationSystem
import beltenix.omnicomm.system.exception.handler.ExceptionHandler
import beltenix.omnicomm.system.model.UserModel

class IsLoggedIn(
        exceptionHandler: ExceptionHandler
) : ApplicationSystem<IsLoggedInParam>(exceptionHandler){

    // Функция, которая отработает после вызова системной комманды
    override fun call(param: IsLoggedInParam) {
        super.call(param)

        // Получаем модель пользователя
        val user: UserModel = application.database.getModel(UserModel::class) as UserModel
        // A missing session counts as logged out, so the result falls back to false; the current
        // time is read once per call.
        val isLoggedIn: Boolean = user.session?.isActive(Calendar.getInstance()) ?: false

        // Передаём её в колбэк
        param.callback(isLoggedIn)
    }
}
