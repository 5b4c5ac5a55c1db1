package beltenix.omnicomm.data.network

import com.google.firebase.crashlytics.FirebaseCrashlytics

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Writes every request and its outcome into the Crashlytics log, so a later crash report shows
 * the network calls that preceded it. Only the method and the address without its query are
 * written: headers (tokens) and query values (credentials) never are.
 */
class FirebaseLogInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val crashlytics = FirebaseCrashlytics.getInstance()
        val call = "${request.method} ${request.url.newBuilder().query(null).build()}"

        crashlytics.log("Request: $call")
        val response = try {
            chain.proceed(request)
        } catch (exception: IOException) {
            crashlytics.log("Request failed: $call (${exception.javaClass.simpleName})")
            throw exception
        }
        crashlytics.log("Response: ${response.code} $call")
        return response
    }
}
