/*
 * Lets the user send a support request: the screen checks the entered email and message, then
 * posts them as JSON to the support endpoint. The request also carries device, app, server and
 * login details, plus the stored JWT and the collected app log. Dependencies are injected in
 * onCreate before the saved email is read, and all sending work happens in the send button's click
 * listener. The request runs asynchronously through the activity's OkHttp client, whose callbacks
 * hand UI work back to the main thread before showing a result dialog.
 */
package beltenix.omnicomm.activity.support

import android.os.Build
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.Log
import android.view.View

import androidx.appcompat.widget.Toolbar

import com.amplitude.api.Amplitude
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.google.gson.JsonObject

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_support.*

import beltenix.omnicomm.activity.about.NavigationActivity
import beltenix.omnicomm.data.repository.PreferencesRepositoryImpl
import beltenix.omnicomm.domain.usecases.feedback.SendFeedbackUseCase
import beltenix.omnicomm.fragment.dialog.DialogFeedback
import beltenix.omnicomm.system.application.OmnicommApplication
import beltenix.omnicomm.system.model.UserModel

import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

import ru.cydelio.omnicomm.BuildConfig
import ru.cydelio.omnicomm.R

import beltenix.omnicomm.data.network.FirebaseLogInterceptor

import java.io.IOException

class Support : NavigationActivity() {

    @Inject
    lateinit var preference: PreferencesRepositoryImpl

    @Inject
    lateinit var sendFeedbackUseCase: SendFeedbackUseCase

    /**
     * Overrides the base class hook with the support screen's layout resource.
     */
    override fun getContentViewId(): Int {
        return R.layout.activity_support
    }

    /**
     * HEADERS level logs request and response headers but not bodies, and redactHeader masks the
     * Authorization value in those logs.
     */
    private val interceptor: HttpLoggingInterceptor = HttpLoggingInterceptor()
        .also {
            it.level = HttpLoggingInterceptor.Level.HEADERS
            it.redactHeader("Authorization")
            // No-op logger, created but never attached to the interceptor
            val silentLogger: HttpLoggingInterceptor.Logger = object : HttpLoggingInterceptor.Logger {
                override fun log(message: String) {}
            }
        }
    /**
     * Application interceptors run in the order added, so the logging interceptor sees each call
     * before FirebaseLogInterceptor does.
     */
    val client: OkHttpClient = OkHttpClient.Builder()
        .addInterceptor(interceptor).addInterceptor(FirebaseLogInterceptor()).build()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection must come before the preference.getEmail() call below, or the lateinit
        // property is still unset.
        OmnicommApplication.appComponent.inject(this)
        // When opened with fromError set, the email field is not prefilled and a typed email is
        // never saved back to preferences.
        val fromError = intent.getBooleanExtra("fromError", false)
        val prefEmail = preference.getEmail()
        if (!fromError) {
            email.setText(prefEmail)
        }
        findViewById<Toolbar>(R.id.toolbar).setTitle(R.string.menu_support)
        send_message.setOnClickListener {
            // Old errors are cleared and the spinner shown before validation, so every failing
            // branch below must hide the spinner again.
            wr_mes.error = ""
            wr_email.error = ""
            progress_support.visibility = View.VISIBLE

            val message = message_trouble.text
            val emailText = email.text

            // Both empty-field errors are set in one pass, so the user sees every missing field at
            // once.
            if ("$emailText".isEmpty() || "$message".isEmpty()) {
                progress_support.visibility = View.GONE
                if ("$emailText".isEmpty()) {
                    wr_email.error = getString(R.string.message_is_empty)
                }
                if ("$message".isEmpty()) {
                    wr_mes.error = getString(R.string.message_is_empty)
                }
            } else if (!isEmailValid(emailText.toString())) {
                progress_support.visibility = View.GONE
                wr_email.error = getString(R.string.incorrect_email)
            } else {
                // The email is only written when it differs from the stored one.
                if (!fromError && emailText.toString() != prefEmail) {
                    preference.saveEmail(emailText.toString())
                }
                val os = "Android ${Build.VERSION.RELEASE}"
                val device = Build.MODEL
                // A null login becomes the literal text "null" once placed in the string template
                // on the JSON line below.
                val login = UserModel().user?.credentials?.login
                val server = UserModel().url
                val jwtToken = PreferenceManager.getDefaultSharedPreferences(applicationContext)
                    .getString("jwtTokenKey", "")
                var localLog = ""
                // Each entry gets a leading space and a trailing newline, so entries "a" and "b"
                // give " a\n b\n".
                OmnicommApplication.localLogForSupport.forEach { mesLog ->
                    localLog += " $mesLog" + "\n"
                }
                // Token and collected user log are attached to the support request
                val attachment = "JWT-TOKEN: $jwtToken" + "\n" + "User Log:" + "\n" + localLog
                val bodyJson = JsonObject().apply {
                    addProperty("message", "$message")
                    addProperty("login", "$login")
                    addProperty("server", server.toString())
                    addProperty("os", os)
                    addProperty("device", device)
                    addProperty("app", BuildConfig.VERSION_NAME)
                    addProperty("email", "support@vendor.example")
                    addProperty("send", "$emailText")
                    addProperty("attachment", attachment)
                }
                val jsonString = bodyJson.toString()
                val body = jsonString.toRequestBody(
                    contentType = "application/json; charset=utf-8".toMediaTypeOrNull()
                )
                // The token is masked before the payload goes to logcat; with no token the replace
                // is skipped and the JSON is logged as is.
                val loggedJson = if (jwtToken.isNullOrEmpty()) jsonString else jsonString.replace(jwtToken, "***")
                Log.d("logSupport", "jsonString $loggedJson")
                // The endpoint is built from the stored scheme and host, and the token is sent
                // again in the Authorization header as "JWT <token>".
                val request = Request.Builder()
                    .url("${preferencesRepositoryImpl.getHttpScheme()}://${preferencesRepositoryImpl.getHttpHost()}/ls/api/v1/support/send")
                    .header("Authorization", "JWT $jwtToken")
                    .post(body)
                    .build()

                // OkHttp runs these callbacks on a background thread, which is why every view
                // change goes through post or runOnUiThread.
                FirebasePerfOkHttpClient.enqueue(client.newCall(request), object : Callback {
                    // Network failures show the same failure dialog as a non-200 reply and leave
                    // the typed message in place for another try.
                    override fun onFailure(call: Call, e: IOException) {
                        progress_support.post {
                            progress_support.visibility = View.GONE
                        }
                        val dialog = DialogFeedback().newInstance()
                        dialog.setText(resources.getString(R.string.send_bad))
                        dialog.setOnActionCloseAction {
                            dialog.dismiss()
                        }
                        runOnUiThread { dialog.show(supportFragmentManager, "dialog_feedback") }
                    }

                    override fun onResponse(call: Call, response: Response) {
                        // Only status 200 counts as success; any other code, even another 2xx,
                        // takes the failure branch.
                        if (response.code == 200) {
                            Amplitude.getInstance().logEvent("User send feedback")
                            progress_support.post {
                                progress_support.visibility = View.GONE
                            }
                            message_trouble.post {
                                message_trouble.setText("")
                            }
                            val dialog = DialogFeedback().newInstance()
                            dialog.setText(resources.getString(R.string.send_ok))
                            // On success, closing the dialog also finishes the activity, returning
                            // the user to the previous screen.
                            dialog.setOnActionCloseAction {
                                dialog.dismiss()
                                finish()
                            }
                            runOnUiThread { dialog.show(supportFragmentManager, "dialog_feedback") }
                        } else {
                            progress_support.post {
                                progress_support.visibility = View.GONE
                            }
                            val dialog = DialogFeedback().newInstance()
                            dialog.setText(resources.getString(R.string.send_bad))
                            dialog.setOnActionCloseAction {
                                dialog.dismiss()
                            }
                            runOnUiThread { dialog.show(supportFragmentManager, "dialog_feedback") }
                        }
                    }
                })
            }
        }
    }

    /**
     * matches() needs the whole string to fit the platform email pattern, so text with extra
     * characters around an address is rejected.
     */
    private fun isEmailValid(email: String): Boolean {
        val pattern = android.util.Patterns.EMAIL_ADDRESS
        return pattern.matcher(email).matches()
    }
}
