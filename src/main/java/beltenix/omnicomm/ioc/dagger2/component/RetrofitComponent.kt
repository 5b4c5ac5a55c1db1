/*
 * Declares a Dagger component contract that must supply a Retrofit instance as well as acting as
 * an injection container.
 */
package beltenix.omnicomm.ioc.dagger2.component

import beltenix.omnicomm.ioc.InjectionContainer

import retrofit2.Retrofit

interface RetrofitComponent<Target> : InjectionContainer<Target> {

    fun provideRetrofit(): Retrofit

}
