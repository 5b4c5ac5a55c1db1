/*
 * Supplies a RestApi to Dagger's graph by asking NetworkModule to build one from a Retrofit taken
 * from retrofitProvider; each get() repeats both the Retrofit lookup and the module call, and no
 * result is kept.
 */
package beltenix.omnicomm.ioc;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import beltenix.omnicomm.data.network.RestApi;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideApiFactory implements Factory<RestApi> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideApiFactory(NetworkModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public RestApi get() {
    // A null from provideApi becomes a NullPointerException here instead of reaching whoever asked
    // for the RestApi.
    return Preconditions.checkNotNull(
        module.provideApi(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RestApi> create(
      NetworkModule module, Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideApiFactory(module, retrofitProvider);
  }
}
