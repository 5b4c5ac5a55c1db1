/*
 * Dagger module that reuses RetrofitSoapModule with the base URL and an empty list, and adds a
 * String binding holding the error message.
 */
package beltenix.omnicomm.ioc.dagger2.module.user

import dagger.Module
import dagger.Provides

import beltenix.omnicomm.ioc.dagger2.module.RetrofitSoapModule

import okhttp3.HttpUrl

@Module
class SessionSoapDAOModule(baseUrl: HttpUrl, private val errorMessage: String) : RetrofitSoapModule(baseUrl, emptyList()) {

    @Provides
    fun provideErrorMessage(): String = errorMessage
}
