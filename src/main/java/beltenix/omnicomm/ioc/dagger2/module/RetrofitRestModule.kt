package beltenix.omnicomm.ioc.dagger2.module

import dagger.Module
import dagger.Provides

import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import beltenix.omnicomm.data.network.FirebaseLogInterceptor

/**
 * Retrofit for the JSON services outside the session (the route lookup /apiroute), built for
 * baseUrl. Unlike RetrofitSoapModule it converts with Gson and takes no interceptors from the
 * caller. Open, so modules of those services (RouteIntentServiceModule) add their DAOs to it.
 */
@Module
open class RetrofitRestModule(private val baseUrl: HttpUrl) {

    /**
     * Each call builds a new client and Retrofit; nothing is shared between calls.
     */
    @Provides
    fun provideRetrofit(): Retrofit {
        val logging = HttpLoggingInterceptor().apply {
            level = HttpLoggingInterceptor.Level.HEADERS
        }
        val okHttpClient = OkHttpClient.Builder()
            .addInterceptor(logging)
            .addInterceptor(FirebaseLogInterceptor())
            .build()

        // Retrofit rejects a baseUrl whose path lacks a trailing slash.
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }
}
