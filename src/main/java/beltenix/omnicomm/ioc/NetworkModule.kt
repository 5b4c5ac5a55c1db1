package beltenix.omnicomm.ioc

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import okhttp3.Authenticator
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

import beltenix.omnicomm.data.network.RestApi
import beltenix.omnicomm.data.network.RestAuthenticator
import beltenix.omnicomm.data.repository.PreferencesRepositoryImpl

import beltenix.omnicomm.data.network.FirebaseLogInterceptor

/**
 * The REST stack (RestApi): one OkHttpClient, Retrofit and RestApi per application component.
 *
 * The server is the one stored in the preferences ({httpScheme}://{httpHost}/). Retrofit keeps the
 * server it was built with, so every request is pointed again at the server stored at the time of
 * the request: an address changed on the login form applies at once.
 */
@Module
class NetworkModule {

    companion object {
        private const val AUTHORIZATION = "Authorization"
        private const val AUTHORIZATION_VALUE = "JWT %s"
        private const val AUTH_LOGIN_PATH = "auth/login"
        private const val AUTH_REFRESH_PATH = "auth/refresh"

        private fun getServer(preferencesRepositoryImpl: PreferencesRepositoryImpl): HttpUrl? =
            "${preferencesRepositoryImpl.getHttpScheme()}://${preferencesRepositoryImpl.getHttpHost()}/"
                .toHttpUrlOrNull()

        private fun isAuthRequest(request: Request, path: String) =
            request.url.encodedPath.endsWith(path)
    }

    @Provides
    @Singleton
    fun providesGsonConverterFactory(): GsonConverterFactory = GsonConverterFactory.create()

    @Provides
    @Singleton
    fun providesRxJavaCallAdapterFactory(): RxJava2CallAdapterFactory = RxJava2CallAdapterFactory.create()

    @Provides
    @Singleton
    fun providesOkHttpClient(preferencesRepositoryImpl: PreferencesRepositoryImpl): OkHttpClient {
        val logging = HttpLoggingInterceptor().apply {
            level = HttpLoggingInterceptor.Level.BASIC
        }
        val restAuthenticator = RestAuthenticator(preferencesRepositoryImpl)

        return OkHttpClient.Builder()
            .addInterceptor(object : Interceptor {
                override fun intercept(chain: Interceptor.Chain): Response =
                    chain.proceed(prepare(chain.request(), preferencesRepositoryImpl))
            })
            .addInterceptor(logging)
            .addInterceptor(FirebaseLogInterceptor())
            // On 401 RestAuthenticator gets new tokens (refresh, else login with the stored
            // credentials) and the request is repeated once with the new JWT. A 401 from the auth
            // calls themselves (wrong password, stale refresh token) is returned as it is.
            .authenticator(object : Authenticator {
                override fun authenticate(route: Route?, response: Response): Request? =
                    if (response.priorResponse != null ||
                        isAuthRequest(response.request, AUTH_LOGIN_PATH) ||
                        isAuthRequest(response.request, AUTH_REFRESH_PATH)) {
                        null
                    } else {
                        restAuthenticator.authenticate(route, response)
                    }
            })
            .build()
    }

    @Provides
    @Singleton
    fun providesRetrofit(
        gsonConverterFactory: GsonConverterFactory,
        rxJava2CallAdapterFactory: RxJava2CallAdapterFactory,
        okHttpClient: OkHttpClient,
        preferencesRepositoryImpl: PreferencesRepositoryImpl
    ): Retrofit {
        val server = getServer(preferencesRepositoryImpl)
            ?: throw IllegalStateException("Invalid server address: " +
                "${preferencesRepositoryImpl.getHttpScheme()}://${preferencesRepositoryImpl.getHttpHost()}")
        return Retrofit.Builder()
            .baseUrl(server)
            .client(okHttpClient)
            .addConverterFactory(gsonConverterFactory)
            .addCallAdapterFactory(rxJava2CallAdapterFactory)
            .build()
    }

    @Provides
    @Singleton
    fun provideApi(retrofit: Retrofit): RestApi = retrofit.create(RestApi::class.java)

    /**
     * Points the request at the stored server and adds the token: the refresh token for
     * auth/refresh, none for auth/login, the JWT for the rest. A request that already carries an
     * Authorization header (the retry built by RestAuthenticator) keeps it.
     */
    private fun prepare(request: Request, preferencesRepositoryImpl: PreferencesRepositoryImpl): Request {
        val builder = request.newBuilder()

        getServer(preferencesRepositoryImpl)?.let { server ->
            builder.url(request.url.newBuilder()
                .scheme(server.scheme)
                .host(server.host)
                .port(server.port)
                .build())
        }

        if (request.header(AUTHORIZATION) == null && !isAuthRequest(request, AUTH_LOGIN_PATH)) {
            val tokens = preferencesRepositoryImpl.loadToken()
            val token = if (isAuthRequest(request, AUTH_REFRESH_PATH)) {
                tokens?.refreshToken
            } else {
                tokens?.jwtToken
            }
            if (!token.isNullOrEmpty()) {
                builder.header(AUTHORIZATION, String.format(AUTHORIZATION_VALUE, token))
            }
        }

        return builder.build()
    }
}
