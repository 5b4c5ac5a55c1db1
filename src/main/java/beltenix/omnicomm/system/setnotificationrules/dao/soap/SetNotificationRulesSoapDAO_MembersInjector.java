/*
 * Gives a SetNotificationRulesSoapDAO its Retrofit. The constructor or create stores the provider,
 * and injectMembers later pulls one Retrofit from it and assigns it to the instance's retrofit
 * field through injectRetrofit.
 */
package beltenix.omnicomm.system.setnotificationrules.dao.soap;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class SetNotificationRulesSoapDAO_MembersInjector implements MembersInjector<SetNotificationRulesSoapDAO> {
  private final Provider<Retrofit> retrofitProvider;

  public SetNotificationRulesSoapDAO_MembersInjector(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  public static MembersInjector<SetNotificationRulesSoapDAO> create(
      Provider<Retrofit> retrofitProvider) {
    return new SetNotificationRulesSoapDAO_MembersInjector(retrofitProvider);}

  @Override
  public void injectMembers(SetNotificationRulesSoapDAO instance) {
    injectRetrofit(instance, retrofitProvider.get());
  }

  /**
   * Direct field write, so the DAO's retrofit field must be visible within this package.
   */
  public static void injectRetrofit(SetNotificationRulesSoapDAO instance, Retrofit retrofit) {
    instance.retrofit = retrofit;
  }
}
