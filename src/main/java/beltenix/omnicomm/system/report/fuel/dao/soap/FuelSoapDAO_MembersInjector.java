/*
 * Hands a Retrofit from a stored Provider to the retrofit field of an existing FuelSoapDAO when
 * injectMembers runs.
 */
package beltenix.omnicomm.system.report.fuel.dao.soap;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class FuelSoapDAO_MembersInjector implements MembersInjector<FuelSoapDAO> {
  private final Provider<Retrofit> retrofitProvider;

  public FuelSoapDAO_MembersInjector(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  public static MembersInjector<FuelSoapDAO> create(Provider<Retrofit> retrofitProvider) {
    return new FuelSoapDAO_MembersInjector(retrofitProvider);
  }

  @Override
  public void injectMembers(FuelSoapDAO instance) {
    injectRetrofit(instance, retrofitProvider.get());
  }

  /**
   * Can be called without a Provider to set a chosen Retrofit; a null retrofit is stored as is.
   */
  public static void injectRetrofit(FuelSoapDAO instance, Retrofit retrofit) {
    instance.retrofit = retrofit;
  }
}
