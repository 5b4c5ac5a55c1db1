/*
 * Supplies a Retrofit instance from a RetrofitSoapModule and places it into StatisticsSoapDAO
 * objects. The Builder requires the module before build(). The component then calls the module's
 * provideRetrofit on every request, both for provideRetrofit() and for each inject, and turns a
 * null result into NullPointerException.
 */
package beltenix.omnicomm.ioc.dagger2.component.statistics;

import dagger.internal.Preconditions;

import beltenix.omnicomm.ioc.dagger2.module.RetrofitSoapModule;
import beltenix.omnicomm.system.report.statistics.dao.soap.StatisticsSoapDAO;
import beltenix.omnicomm.system.report.statistics.dao.soap.StatisticsSoapDAO_MembersInjector;

import retrofit2.Retrofit;

public final class DaggerStatisticsSoapDAOComponent implements StatisticsSoapDAOComponent {
  private RetrofitSoapModule retrofitSoapModule;

  private DaggerStatisticsSoapDAOComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    this.retrofitSoapModule = builder.retrofitSoapModule;
  }

  @Override
  public void inject(StatisticsSoapDAO statisticsSoapDAO) {
    injectStatisticsSoapDAO(statisticsSoapDAO);
  }

  @Override
  public Retrofit provideRetrofit() {
    return Preconditions.checkNotNull(
        retrofitSoapModule.provideRetrofit(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Assigns the retrofit field of the given DAO through the static injector helper, without going
   * through any Provider, and returns that same instance.
   */
  private StatisticsSoapDAO injectStatisticsSoapDAO(StatisticsSoapDAO instance) {
    StatisticsSoapDAO_MembersInjector.injectRetrofit(
        instance,
        Preconditions.checkNotNull(
            retrofitSoapModule.provideRetrofit(),
            "Cannot return null from a non-@Nullable @Provides method"));
    return instance;
  }

  public static final class Builder {
    private RetrofitSoapModule retrofitSoapModule;

    private Builder() {
    }

    public StatisticsSoapDAOComponent build() {
      if (retrofitSoapModule == null) {
        throw new IllegalStateException(
            RetrofitSoapModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerStatisticsSoapDAOComponent(this);
    }

    /**
     * checkNotNull makes a null module fail here with NullPointerException, so build() only ever
     * sees an unset module as missing.
     */
    public Builder retrofitSoapModule(RetrofitSoapModule retrofitSoapModule) {
      this.retrofitSoapModule = Preconditions.checkNotNull(retrofitSoapModule);
      return this;
    }
  }
}
