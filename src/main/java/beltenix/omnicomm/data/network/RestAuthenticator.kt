/*
 * Recovers from authentication failures for OkHttp: whenever a response is handed to authenticate,
 * it first tries to refresh the stored token pair, and if that fails it logs in again with the
 * saved login and password. Either path stores the new tokens in PreferencesRepositoryImpl, and
 * the original request is then rebuilt with the new access token in its Authorization header.
 * Returning null tells OkHttp to give up and pass the failed response to the caller.
 */
package beltenix.omnicomm.data.network

import android.util.Log
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import javax.inject.Inject
import beltenix.omnicomm.data.entities.login.AuthLoginResponses
import beltenix.omnicomm.data.repository.PreferencesRepositoryImpl
import beltenix.omnicomm.domain.usecases.login.LoginAuthUseCase
import beltenix.omnicomm.system.application.OmnicommApplication
import okhttp3.Authenticator
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.Route
import okhttp3.logging.HttpLoggingInterceptor
import org.json.JSONObject

class RestAuthenticator(var preferencesRepositoryImpl: PreferencesRepositoryImpl) : Authenticator {

    @Inject
    lateinit var loginAuthUseCase: LoginAuthUseCase

    companion object {
        private const val KEY_TOKEN = "Authorization"
        /**
         * Header value pattern; String.format with a null token yields "JWT null".
         */
        private const val VALUE_TOKEN = "JWT %s"
    }

    override fun authenticate(route: Route?, response: Response): Request? {
        // Injection runs on every authenticate call to fill loginAuthUseCase.
        OmnicommApplication.appComponent.inject(this)
        val tokenLogin = preferencesRepositoryImpl.loadToken()
        val tokenRefresh = tokenLogin?.refreshToken

        if (response.code == 401) {
            Log.d("NAIL", "authenticate code()==401")
        }

        // The new jwt is read back from preferences rather than returned, so saveToken must have
        // stored it before this line runs; header() replaces any existing Authorization value.
        return if (refreshAccessToken(tokenRefresh)) {
            response.request.newBuilder()
                .header(KEY_TOKEN, String.format(VALUE_TOKEN, preferencesRepositoryImpl.loadToken()?.jwtToken))
                .build()
        } else {
            null
        }
    }

    private fun refreshAccessToken(refreshToken: String?): Boolean {
        Log.d("RestAuthenticator", "refreshAccessToken")
        var tokenAccess: String? = null
        val uri = preferencesRepositoryImpl.getHttpScheme() + "://" + preferencesRepositoryImpl.getHttpHost()
        return try {
            val httpLoggingInterceptor = HttpLoggingInterceptor()
            httpLoggingInterceptor.level = HttpLoggingInterceptor.Level.BASIC
            // A separate client without this authenticator is built, so a 401 from refresh or
            // login comes back here instead of re-entering authenticate.
            val httpClient = OkHttpClient.Builder()
                    .addInterceptor(FirebaseLogInterceptor())
                    .addInterceptor(httpLoggingInterceptor)
                    .build()

            val request = Request.Builder()
                    .url("$uri/auth/refresh")
                    .header(KEY_TOKEN, String.format(VALUE_TOKEN, refreshToken))
                    .build()
            val response = FirebasePerfOkHttpClient.execute(httpClient.newCall(request))
            if (response.isSuccessful) {
                // string() reads and closes the body; a missing jwt or refresh key throws
                // JSONException, which the catch turns into false.
                val jsonObject = JSONObject(response.body?.string())
                tokenAccess =  jsonObject.getString("jwt")
                val tokenRefresh = jsonObject.getString("refresh")
                val loginResponses = AuthLoginResponses(tokenAccess, tokenRefresh)
                preferencesRepositoryImpl.saveToken(loginResponses)
            } else {
                // The failed refresh response is closed before the second call on the same client.
                response.close()
                // Refresh failed: log in again with the stored credentials
                val request2 = Request.Builder()
                    .url("$uri/auth/login?jwt=1")
                    .post(RequestBody.create("application/json".toMediaTypeOrNull(),
                        "{\"login\": " + JSONObject.quote(preferencesRepositoryImpl.getLogin()) + ",\n" +
                                "  \"password\": " + JSONObject.quote(preferencesRepositoryImpl.getPassword()) + ",\n" +
                                "  \"locale\": \"ru\"}"
                    ))
                    .build()
                // The JSON body is built by hand; JSONObject.quote escapes the stored login and
                // password, and the locale is fixed to ru.
                val response2 = FirebasePerfOkHttpClient.execute(httpClient.newCall(request2))

                if (response2.isSuccessful) {
                    val jsonObject = JSONObject(response2.body?.string())
                    tokenAccess =  jsonObject.getString("jwt")
                    val tokenRefresh = jsonObject.getString("refresh")
                    val loginResponses = AuthLoginResponses(tokenAccess, tokenRefresh)
                    preferencesRepositoryImpl.saveToken(loginResponses)
                }else {
                    response2.close()
                    return false
                }
            }
            return true

        } catch (exception: Exception) {
            exception.printStackTrace()
            false
        }
    }
}
