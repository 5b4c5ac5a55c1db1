package beltenix.omnicomm.system.user.system

import android.content.Context

import beltenix.omnicomm.ioc.dagger2.injector.user.LogInInjector
import beltenix.omnicomm.ioc.dagger2.module.user.LogInModule
import beltenix.omnicomm.system.ApplicationSystem
import beltenix.omnicomm.system.exception.handler.ExceptionHandler
import beltenix.omnicomm.system.model.UserModel

/**
 * Restores a saved user and then logs in again with its stored credentials. The caller's callback
 * is forwarded into LogInParam, so on this path the login command decides what it receives.
 */
class RestoreUser(
        private val exceptionHandler: ExceptionHandler
) : ApplicationSystem<RestoreUserParam>(exceptionHandler){

    // Функция, которая отработает после вызова системной комманды
    override fun call(param: RestoreUserParam) {
        super.call(param)

        // Получаем модель пользователя из базы данных
        val user: UserModel = application.database.getModel(UserModel::class) as UserModel

        // Проверяем, возможно ли восстановить пользователя
        val saved: Boolean = user.isSaved()
        // When nothing is saved, the callback gets false and no login is attempted. Restore runs
        // before LogIn, which reads the credentials from user.user.
        if(saved){
            // Восстанавливаем
            user.Restore()
            // Вызываем логин
            LogIn(user, param)
        }
        // В обратном случае
        else {
            // управление в колбэк
            param.callback(saved)
        }
    }

    // Функция логина пользователя
    private fun LogIn(user: UserModel, param: RestoreUserParam){
        // Получаем контекст
        val context: Context = application.getContext()

        // Создаём модуль LogIn, чтобы отработать логин с этим классом
        val module = LogInModule(context, exceptionHandler)

        // Пишем инжектор
        val injector = LogInInjector(module)

        // "дёргаем" команду системы
        LogIn(injector, exceptionHandler).call(LogInParam(user.user!!.credentials, param.callback))
    }
}
