/*
 * Drives the login screen: after its view is created, it injects its use cases, waits for the
 * Firebase messaging token, stores it, wires the LoginFormView so that submit and retry both call
 * onCredentials, and pre-fills the login and password fields. onCredentials runs two things side
 * by side: it queues a LogIn command that reports to the host LoginActivity, and it sends the auth
 * request through loginAuthUseCase. On success the token, credentials and JWT-derived report list
 * are saved and the user is identified in Amplitude. On a 401 or 403 the token is reset, a LogOut
 * command is queued and the fields are refilled.
 */
package beltenix.omnicomm.fragment.login

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatEditText

import com.amplitude.api.Amplitude
import com.amplitude.api.Identify
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.messaging.FirebaseMessaging

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import beltenix.omnicomm.activity.login.LoginActivity
import beltenix.omnicomm.data.AllowedReportsUserConst
import beltenix.omnicomm.data.entities.login.AuthLogin
import beltenix.omnicomm.data.entities.login.AuthLoginResponses
import beltenix.omnicomm.domain.usecases.login.LoginAuthUseCase
import beltenix.omnicomm.domain.usecases.prefs.LoadTokenUseCase
import beltenix.omnicomm.domain.usecases.prefs.SaveAllowedReportsUseCase
import beltenix.omnicomm.domain.usecases.prefs.SaveLoginPasswordUseCase
import beltenix.omnicomm.domain.usecases.prefs.SaveTokenUseCase
import beltenix.omnicomm.fragment.ApplicationFragment
import beltenix.omnicomm.ioc.dagger2.injector.user.LogInInjector
import beltenix.omnicomm.ioc.dagger2.module.user.LogInModule
import beltenix.omnicomm.system.FirebaseDeviceIdService
import beltenix.omnicomm.system.application.Omnicomm
import beltenix.omnicomm.system.application.OmnicommApplication
import beltenix.omnicomm.system.command.SystemToCommand
import beltenix.omnicomm.system.exception.handler.ExceptionHandler
import beltenix.omnicomm.system.exception.handler.ExceptionHandlerFactory
import beltenix.omnicomm.system.model.UserModel
import beltenix.omnicomm.system.service.session.credentials.Credentials
import beltenix.omnicomm.system.user.system.LogIn
import beltenix.omnicomm.system.user.system.LogInParam
import beltenix.omnicomm.system.user.system.LogOut
import beltenix.omnicomm.system.user.system.LogOutParam
import beltenix.omnicomm.view.login.LoginFormView

import ru.cydelio.omnicomm.R

class LoginFormFragment : ApplicationFragment() {

    @Inject
    lateinit var loadTokenUseCase: LoadTokenUseCase

    @Inject
    lateinit var saveTokenUseCase: SaveTokenUseCase

    @Inject
    lateinit var loginAuthUseCase: LoginAuthUseCase

    @Inject
    lateinit var saveLoginPasswordUseCase: SaveLoginPasswordUseCase

    @Inject
    lateinit var saveAllowedReportsUseCase: SaveAllowedReportsUseCase

    /**
     * Set to ExceptionHandlerFactory.ignoreHandler in onViewCreated, then handed to both form
     * listeners and to LogIn.
     */
    private lateinit var exceptionHandler: ExceptionHandler

    /**
     * Holds the subscription to the auth request started in onCredentials.
     */
    private val mCompositeDisposable = CompositeDisposable()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Injection has to run before saveDeviceIdAndInitLogin, because the listeners it wires
        // lead into onCredentials, which reads the lateinit use cases.
        OmnicommApplication.appComponent.inject(this)
        exceptionHandler = ExceptionHandlerFactory.ignoreHandler
        saveDeviceIdAndInitLogin()
    }

    private fun saveDeviceIdAndInitLogin() {
        val userModel = Omnicomm.database.getModel(UserModel::class) as UserModel
        // Everything inside this listener runs only once the token task completes, so the form
        // stays unwired until then.
        FirebaseMessaging.getInstance().token.addOnCompleteListener(OnCompleteListener { task ->
            if (!task.isSuccessful) {
                Log.w(TAG, "Fetching FCM registration token failed", task.exception)
            }
            try {
                // On a failed task, task.result throws, so the catch below skips the form setup
                // and the credential restore.
                FirebaseDeviceIdService().saveDeviceIdToken(task.result)
                // Both listeners receive the same content view, handler and onCredentials
                // callback, so submit and retry take the same login path.
                this.view!!.findViewById<LoginFormView>(R.id.content).create(userModel.url,
                        OnSubmitClickListener(this.view!!.findViewById(R.id.content),
                                this::onCredentials,
                                this.exceptionHandler
                        ),
                        TryListener(this.view!!.findViewById(R.id.content),
                                this::onCredentials,
                                this.exceptionHandler
                        ))
                // Runs after create so that the restored values go into the form once it is set
                // up.
                restoreUserCredential()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        })
    }

    private fun restoreUserCredential() {
        // Uses a fresh UserModel whose restoreCredential fills user, not the database model read
        // in saveDeviceIdAndInitLogin.
        val userModel = UserModel()
        userModel.restoreCredential()
        setTextCredential(userModel.user?.credentials)

    }

    private fun setTextCredential(credential: Credentials?) {
        // The template turns a null credential or a null field into the literal text "null".
        this.view!!.findViewById<AppCompatEditText>(R.id.login_edit).setText("${credential?.login}")
        this.view!!.findViewById<AppCompatEditText>(R.id.password_edit).setText("${credential?.password}")
    }

    internal fun onCredentials(credentials: Credentials) {
        // Nothing happens if the fragment has no context, for example when it is detached.
        context?.let {
            LogIn(LogInInjector(LogInModule(it, exceptionHandler)), exceptionHandler)
                    .apply {
                        val userId = "1"

                        // The LogIn command goes to the shared commandQueue with
                        // LoginActivity.onLogin as its callback; the cast throws if the host
                        // activity is a different type.
                        commandQueue.put(SystemToCommand(this, LogInParam(credentials, (activity as LoginActivity)::onLogin)))

                        val authLogin = AuthLogin(credentials.login.toString(), credentials.password.toString())
                        saveTokenUseCase.execute(AuthLoginResponses("", ""))
                        // subscribeOn(Schedulers.io()) runs the request on an IO thread whatever
                        // its position in the chain, and observeOn delivers both the doOnError and
                        // subscribe callbacks on the main thread.
                        mCompositeDisposable.add(
                                loginAuthUseCase
                                        .execute(userId, authLogin)
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribeOn(Schedulers.io())
                                        .doOnError({
                                            // Rejected credentials: drop the token and log the user out
                                            if (it.message == "HTTP 403 Forbidden" || it.message == "HTTP 401 Unauthorized") {
                                                Log.d("logError" , this@LoginFormFragment.javaClass.simpleName + "loginAuthUseCase doOnError: ${it.message}")
                                                // Set only when the error message matches one of the
                                                // two HTTP texts above; any other error leaves it
                                                // unchanged.
                                                LoginActivity.isLoginError = true
                                                saveTokenUseCase.execute(AuthLoginResponses("", ""))
                                                logOutFromUser()
                                                restoreUserCredential()
                                            }
                                        })
                                        .subscribe(
                                                {
                                                    // The response is saved first so that
                                                    // loadTokenUseCase below reads this response's
                                                    // jwtToken when it builds the report list.
                                                    saveTokenUseCase.execute(it)

                                                    saveLoginPasswordUseCase.execute(authLogin.login, authLogin.password)


                                                    val token = loadTokenUseCase.execute().jwtToken

                                                    // The allowed reports come from the saved JWT, not
                                                    // from a separate request.
                                                    val reportList = AllowedReportsUserConst.parseAllowedReportsByJWTToken(token)

                                                    saveAllowedReportsUseCase.execute(reportList)

                                                    val identify = Identify().set("login", authLogin.login)
                                                    Amplitude.getInstance().identify(identify)

                                                },
                                                {
                                                    // This handler only logs, and doOnError above has
                                                    // already run for the same error before it is
                                                    // reached.
                                                    Log.d("AUTH", "Error: ${it.message}")
                                                }
                                        )
                        )
                    }

        }
    }

    private fun logOutFromUser() {
        // Called only from the 401/403 branch in onCredentials.
        logOut(::onLogout)
    }

    private fun logOut(onResult: (isLoggedOut: Boolean) -> Unit) {
        val logOut = LogOut(ExceptionHandlerFactory.ignoreHandler)
        // Logout uses the same commandQueue as LogIn, with its own ignoring handler instead of the
        // fragment's field.
        commandQueue.put(SystemToCommand(logOut, LogOutParam(onResult)))
    }

    /**
     * The logout result is not used; the block given to syncThread is empty.
     */
    private fun onLogout(isLoggedOut: Boolean) = syncThread {  }

    override fun onDestroyView() {

        // Runs before super, while the fragment view is still available for the non-null
        // assertion.
        this.view!!.findViewById<LoginFormView>(R.id.content).destroy()
        super.onDestroyView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_login_form, container, false)
    }

    override fun onStart() {
        super.onStart()
        // Logged each time the fragment starts, so returning to the screen logs the event again.
        Amplitude.getInstance().logEvent("Authorization screen")
        Log.d("logAmplitude", "onStart logEvent(AmplitudeEvents.authorizationScreen)")
    }

    companion object {
        private const val TAG = "LoginFormFragment"
        fun newInstance(): LoginFormFragment = LoginFormFragment()
    }
}
