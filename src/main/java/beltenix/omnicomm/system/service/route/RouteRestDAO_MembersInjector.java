/*
 * Sets the Retrofit field of a RouteRestDAO. The provider is kept from construction and is only
 * queried when injectMembers runs, so building the injector asks for no Retrofit. Each injection
 * call fetches one Retrofit and stores it through injectRetrofit.
 */
package beltenix.omnicomm.system.service.route;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class RouteRestDAO_MembersInjector implements MembersInjector<RouteRestDAO> {
  private final Provider<Retrofit> retrofitProvider;

  public RouteRestDAO_MembersInjector(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  public static MembersInjector<RouteRestDAO> create(Provider<Retrofit> retrofitProvider) {
    return new RouteRestDAO_MembersInjector(retrofitProvider);}

  @Override
  public void injectMembers(RouteRestDAO instance) {
    injectRetrofit(instance, retrofitProvider.get());
  }

  public static void injectRetrofit(RouteRestDAO instance, Retrofit retrofit) {
    instance.retrofit = retrofit;
  }
}
