/*
 * Sets the retrofit field of a StatisticsSoapDAO, either from a stored Provider through
 * injectMembers or directly through the static injectRetrofit.
 */
package beltenix.omnicomm.system.report.statistics.dao.soap;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class StatisticsSoapDAO_MembersInjector implements MembersInjector<StatisticsSoapDAO> {
  private final Provider<Retrofit> retrofitProvider;

  public StatisticsSoapDAO_MembersInjector(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  public static MembersInjector<StatisticsSoapDAO> create(Provider<Retrofit> retrofitProvider) {
    return new StatisticsSoapDAO_MembersInjector(retrofitProvider);
  }

  @Override
  public void injectMembers(StatisticsSoapDAO instance) {
    // Asks the provider on each call, so separate injections get whatever Retrofit the provider
    // returns at that moment, shared or new.
    injectRetrofit(instance, retrofitProvider.get());
  }

  public static void injectRetrofit(StatisticsSoapDAO instance, Retrofit retrofit) {
    instance.retrofit = retrofit;
  }
}
