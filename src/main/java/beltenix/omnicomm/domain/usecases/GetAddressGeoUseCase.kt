/*
 * Looks up an address for a latitude and longitude by sending an HTTP GET from inside a Single and
 * emitting the raw OkHttp Response. Nothing runs until subscription. Each subscription then builds
 * its own client and request.
 */
package beltenix.omnicomm.domain.usecases

import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import io.reactivex.Single
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import beltenix.omnicomm.data.network.FirebaseLogInterceptor
import java.util.Locale
import javax.inject.Inject

class GetAddressGeoUseCase @Inject constructor() {

    fun execute(lat: Float, lon: Float): Single<Response> {
        return Single.create { singleOnSubscribe ->
            val latStr = "lat=$lat"

            val lonStr = "lon=$lon"
            // Floats are formatted by Kotlin's string template, so 55.75f becomes "lat=55.75".
            val url = "https://geo.example/reverse?$latStr&$lonStr"

            val logging = HttpLoggingInterceptor()
            logging.level = HttpLoggingInterceptor.Level.BODY
            // Application interceptors run in the order added, so FirebaseLogInterceptor sees each
            // call before the logging interceptor does.
            val okhttp = OkHttpClient.Builder()
                .addInterceptor(FirebaseLogInterceptor())
                .addInterceptor(logging)
                .build()
            // This is the default locale's language code, for example "en", sent as
            // Accept-Language.
            val lang = Locale.getDefault().language

            val request = Request.Builder()
                .url(url)
                .header("Accept-Language",lang)
                .build()

            // The call is synchronous and blocks the subscribing thread. The Response goes to the
            // subscriber, who must close its body.
            singleOnSubscribe.onSuccess(FirebasePerfOkHttpClient.execute(okhttp.newCall(request)))
        }
    }
}
