/*
 * Reads the server address on a login click, adds an https prefix when no http or https scheme is
 * present, and stores the scheme and host in preferences. It then checks the address through the
 * user model and passes the subclass's credentials to the callback. The credentials are only
 * passed on once the address has been accepted. Dependency injection runs at construction, so the
 * repository is ready before any click.
 */
package beltenix.omnicomm.fragment.login

import android.content.Context
import android.view.View

import androidx.appcompat.widget.AppCompatEditText

import javax.inject.Inject

import beltenix.omnicomm.data.repository.PreferencesRepositoryImpl
import beltenix.omnicomm.system.application.Omnicomm
import beltenix.omnicomm.system.application.OmnicommApplication
import beltenix.omnicomm.system.exception.handler.ExceptionHandler
import beltenix.omnicomm.system.model.UserModel
import beltenix.omnicomm.system.service.session.credentials.Credentials

import ru.cydelio.omnicomm.R

/**
 * Обработчик нажатия кнопки авторизации.
 *
 * @param view          Представление, содержащее поле адреса сервера.
 * @param onCredentials Обратный вызов для обработки полученных учетных данных.
 */
abstract class LoginClickListener(
        private val view: View,
        private val onCredentials: (Credentials) -> Unit,
        private val exceptionHandler: ExceptionHandler
) : View.OnClickListener {
    /**
     * Fills preferencesRepository, which onClick reads, so this must run before the listener is
     * used.
     */
    init {
        OmnicommApplication.appComponent.inject(this)
    }

    @Inject
    lateinit var preferencesRepository: PreferencesRepositoryImpl

    override fun onClick(v: View?) {
        // The clicked view must not be null, or this line throws.
        val context = v?.context!!
        // Credentials are read first but are only handed on after the address check succeeds.
        val credentials = getCredentials(context)

        val model = Omnicomm.database.getModel(UserModel::class) as UserModel
        model.url = try {
            val url = view.findViewById<AppCompatEditText>(R.id.address_edit).text.toString().let {
                if (!LoginConstants.HTTP_PREFIX_REGEX.containsMatchIn(it)) {
                   "${LoginConstants.HTTPS_PREFIX}$it"
                } else {
                    it
                }
            }
            url.split("://").let {
                if (it.size == 2) {
                    preferencesRepository.saveHttpScheme(it[0])
                    preferencesRepository.saveHttpHost(it[1])
                }
            }
            // The return value becomes model.url. If this throws, the preferences above have
            // already been saved.
            model.getUrlOrException(url)
        } catch (exception: Exception) {
            // Any failure goes to the handler and ends the click, so the callback is skipped.
            exceptionHandler.handle(exception)
            return
        }

        // When getCredentials returns null, the click ends silently after model.url has been set.
        if (credentials != null) {
            onCredentials(credentials)
        }
    }

    /**
     * Получение учетных данных для авторизации.
     */
    abstract fun getCredentials(context: Context): Credentials?
}
