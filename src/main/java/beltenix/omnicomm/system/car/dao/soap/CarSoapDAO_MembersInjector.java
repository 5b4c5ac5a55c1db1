/*
 * Dagger members injector that gives a CarSoapDAO its Retrofit instance. injectMembers pulls one
 * Retrofit from the provider on each call and assigns it through the static injectRetrofit.
 */
package beltenix.omnicomm.system.car.dao.soap;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class CarSoapDAO_MembersInjector implements MembersInjector<CarSoapDAO> {
  private final Provider<Retrofit> retrofitProvider;

  public CarSoapDAO_MembersInjector(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  public static MembersInjector<CarSoapDAO> create(Provider<Retrofit> retrofitProvider) {
    return new CarSoapDAO_MembersInjector(retrofitProvider);
  }

  @Override
  public void injectMembers(CarSoapDAO instance) {
    injectRetrofit(instance, retrofitProvider.get());
  }

  public static void injectRetrofit(CarSoapDAO instance, Retrofit retrofit) {
    // Overwrites whatever Retrofit the DAO already held, and a null argument is assigned without
    // any check.
    instance.retrofit = retrofit;
  }
}
