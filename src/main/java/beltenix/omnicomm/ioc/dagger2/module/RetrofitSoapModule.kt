/*
 * Dagger module that builds the Retrofit client used for the SOAP calls. Bodies are read and
 * written as XML by Simple XML. The OkHttp client logs headers, applies a Firebase logging
 * interceptor and then applies the caller's interceptors.
 */
package beltenix.omnicomm.ioc.dagger2.module

import dagger.Module
import dagger.Provides

import java.util.concurrent.TimeUnit

import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import org.simpleframework.xml.Serializer
import org.simpleframework.xml.convert.AnnotationStrategy
import org.simpleframework.xml.core.Persister

import retrofit2.Retrofit
import retrofit2.converter.simplexml.SimpleXmlConverterFactory

import beltenix.omnicomm.data.network.FirebaseLogInterceptor

@Module
open class RetrofitSoapModule(private val baseUrl: HttpUrl, private val interceptors: Collection<@JvmSuppressWildcards Interceptor>) {
    @Provides
    fun provideRetrofit(): Retrofit {
        // AnnotationStrategy makes the Persister honour @Convert annotations on the mapped
        // classes.
        val serializer: Serializer = Persister(AnnotationStrategy())
        val converterFactory = SimpleXmlConverterFactory.create(serializer)

        val okHttpClientBuilder: OkHttpClient.Builder = OkHttpClient.Builder().apply {
            // Logging interceptor
            val logging = HttpLoggingInterceptor()
            // HEADERS logs request and response lines with their headers, but not bodies.
            logging.level = HttpLoggingInterceptor.Level.HEADERS
            addInterceptor(logging)

            // Application interceptors run in the order added: logging first, then this one, then
            // the injected ones.
            addInterceptor(FirebaseLogInterceptor())

            // Set timeouts
            connectTimeout(10, TimeUnit.MINUTES)
            // Connect, read and write each wait up to ten minutes before the call fails.
            readTimeout(10, TimeUnit.MINUTES)
            writeTimeout(10, TimeUnit.MINUTES)

            // Caller-supplied interceptors are added after the built-in ones, so they run last.
            interceptors.forEach {
                addInterceptor(it)
            }
        }

        // Each call builds a fresh OkHttpClient and Retrofit.
        return Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClientBuilder.build())
                .addConverterFactory(converterFactory)
                .build()
    }
}
