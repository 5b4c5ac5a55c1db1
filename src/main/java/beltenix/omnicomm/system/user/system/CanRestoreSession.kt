package beltenix.omnicomm.system.user.system

import beltenix.omnicomm.system.ApplicationSystem
import beltenix.omnicomm.system.exception.handler.ExceptionHandler
import beltenix.omnicomm.system.model.UserModel

/**
 * Эта системная комманда проверяет возможно ли на данный момент восстановить пользователя или нет, без фактического его восстановления.
 */
class CanRestoreSession(
        exceptionHandler: ExceptionHandler
) : ApplicationSystem<CanRestoreSessionParam>(exceptionHandler){

    /**
     * Only reads the stored user model and changes nothing. The callback is called directly from
     * call with user.isSaved().
     */
    override fun call(param: CanRestoreSessionParam) {
        super.call(param)

        // Получаем модель пользователя из базы данных
        val user: UserModel = application.database.getModel(UserModel::class) as UserModel

        // Переносим управление в колбэк
        param.callback(user.isSaved())
    }

}
