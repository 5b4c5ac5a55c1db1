/*
 * Dagger module type for the set-notification-rules injector, passing its base URL and
 * interceptors unchanged to RetrofitSoapModule.
 */
package beltenix.omnicomm.ioc.dagger2.module.setnotificationrules

import dagger.Module

import beltenix.omnicomm.ioc.dagger2.module.RetrofitSoapModule

import okhttp3.HttpUrl
import okhttp3.Interceptor

@Module
class SetNotificationRulesSoapDAOModule(baseUrl: HttpUrl,interceptors: Collection<Interceptor>) : RetrofitSoapModule(baseUrl, interceptors)
