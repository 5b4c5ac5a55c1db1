/*
 * Supplies the statistics DAOs from a GetStatisticsModule and places a StatisticsDAO into
 * GetStatistics objects. A caller gets a Builder, passes a non-null module and calls build(). The
 * component keeps only that module and asks it again on every provide or inject call, so whether
 * instances are shared depends on the module. A null from the module raises NullPointerException
 * instead of being handed out.
 */
package beltenix.omnicomm.ioc.dagger2.component.statistics;

import dagger.internal.Preconditions;

import beltenix.omnicomm.ioc.dagger2.module.statistics.GetStatisticsModule;
import beltenix.omnicomm.system.report.statistics.dao.StatisticsDAO;
import beltenix.omnicomm.system.report.statistics.system.GetStatistics;
import beltenix.omnicomm.system.report.statistics.system.GetStatistics_MembersInjector;
import beltenix.omnicomm.system.service.session.dao.SessionDAO;

public final class DaggerGetStatisticsComponent implements GetStatisticsComponent {
  private GetStatisticsModule getStatisticsModule;

  private DaggerGetStatisticsComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    this.getStatisticsModule = builder.getStatisticsModule;
  }

  @Override
  public void inject(GetStatistics getStatistics) {
    injectGetStatistics(getStatistics);
  }

  @Override
  public SessionDAO provideSessionDAO() {
    return Preconditions.checkNotNull(
        getStatisticsModule.provideSessionDAO(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public StatisticsDAO provideStatisticsDAO() {
    return Preconditions.checkNotNull(
        getStatisticsModule.provideStatisticsDAO(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Sets only the statisticsDAO field. The SessionDAO the module offers is reachable through
   * provideSessionDAO but is not injected here. Returns the same instance it was given.
   */
  private GetStatistics injectGetStatistics(GetStatistics instance) {
    GetStatistics_MembersInjector.injectStatisticsDAO(
        instance,
        Preconditions.checkNotNull(
            getStatisticsModule.provideStatisticsDAO(),
            "Cannot return null from a non-@Nullable @Provides method"));
    return instance;
  }

  public static final class Builder {
    private GetStatisticsModule getStatisticsModule;

    private Builder() {
    }

    public GetStatisticsComponent build() {
      // Null here can only mean getStatisticsModule(...) was never called, since that setter
      // already rejects null.
      if (getStatisticsModule == null) {
        throw new IllegalStateException(
            GetStatisticsModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerGetStatisticsComponent(this);
    }

    public Builder getStatisticsModule(GetStatisticsModule getStatisticsModule) {
      this.getStatisticsModule = Preconditions.checkNotNull(getStatisticsModule);
      return this;
    }
  }
}
