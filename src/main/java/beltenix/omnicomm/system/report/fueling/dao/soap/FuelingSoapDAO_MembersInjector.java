/*
 * Gives an existing FuelingSoapDAO its Retrofit by reading the stored Provider and writing the
 * retrofit field.
 */
package beltenix.omnicomm.system.report.fueling.dao.soap;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class FuelingSoapDAO_MembersInjector implements MembersInjector<FuelingSoapDAO> {
  private final Provider<Retrofit> retrofitProvider;

  public FuelingSoapDAO_MembersInjector(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  public static MembersInjector<FuelingSoapDAO> create(Provider<Retrofit> retrofitProvider) {
    return new FuelingSoapDAO_MembersInjector(retrofitProvider);
  }

  @Override
  public void injectMembers(FuelingSoapDAO instance) {
    // The instance must already be constructed, since nothing here creates it; a null instance
    // fails with NullPointerException.
    injectRetrofit(instance, retrofitProvider.get());
  }

  public static void injectRetrofit(FuelingSoapDAO instance, Retrofit retrofit) {
    instance.retrofit = retrofit;
  }
}
