/*
 * Supplies a Retrofit to the graph: on each get() it draws a Gson converter factory, an RxJava2
 * call adapter factory, an OkHttpClient and the preferences repository from their providers and
 * hands all four to NetworkModule.providesRetrofit. The Retrofit it returns is the input the
 * RestApi factory in this package asks for. Nothing is cached here, so every call repeats all four
 * lookups and the module call.
 */
package beltenix.omnicomm.ioc;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import beltenix.omnicomm.data.repository.PreferencesRepositoryImpl;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class NetworkModule_ProvidesRetrofitFactory implements Factory<Retrofit> {
  private final NetworkModule module;

  /**
   * Providers are held rather than their values, so each dependency is resolved only when get()
   * runs, not at construction.
   */
  private final Provider<GsonConverterFactory> gsonConverterFactoryProvider;

  private final Provider<RxJava2CallAdapterFactory> rxJava2CallAdapterFactoryProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<PreferencesRepositoryImpl> preferencesRepositoryImplProvider;

  public NetworkModule_ProvidesRetrofitFactory(
      NetworkModule module,
      Provider<GsonConverterFactory> gsonConverterFactoryProvider,
      Provider<RxJava2CallAdapterFactory> rxJava2CallAdapterFactoryProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<PreferencesRepositoryImpl> preferencesRepositoryImplProvider) {
    this.module = module;
    this.gsonConverterFactoryProvider = gsonConverterFactoryProvider;
    this.rxJava2CallAdapterFactoryProvider = rxJava2CallAdapterFactoryProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.preferencesRepositoryImplProvider = preferencesRepositoryImplProvider;
  }

  @Override
  public Retrofit get() {
    // Java evaluates these arguments left to right, so if one provider throws, the providers after
    // it are never asked and providesRetrofit is not called.
    return Preconditions.checkNotNull(
        module.providesRetrofit(
            gsonConverterFactoryProvider.get(),
            rxJava2CallAdapterFactoryProvider.get(),
            okHttpClientProvider.get(),
            preferencesRepositoryImplProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Retrofit> create(
      NetworkModule module,
      Provider<GsonConverterFactory> gsonConverterFactoryProvider,
      Provider<RxJava2CallAdapterFactory> rxJava2CallAdapterFactoryProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<PreferencesRepositoryImpl> preferencesRepositoryImplProvider) {
    return new NetworkModule_ProvidesRetrofitFactory(
        module,
        gsonConverterFactoryProvider,
        rxJava2CallAdapterFactoryProvider,
        okHttpClientProvider,
        preferencesRepositoryImplProvider);
  }
}
