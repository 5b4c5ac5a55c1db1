/*
 * Fills a StatisticsSettings object with the list of Setting entries from a
 * StatisticsSettingsModule and also returns that list directly through provideStatisticSettings.
 * The Builder takes the module, build() checks that it was set, and initialize copies it into the
 * component. After that, every request goes straight to the module. Because nothing is cached
 * here, each inject or provide call asks the module again, and whether the list is shared or fresh
 * depends on the module.
 */
package beltenix.omnicomm.ioc.dagger2.component.statistics;

import dagger.internal.Preconditions;

import java.util.List;

import beltenix.omnicomm.ioc.dagger2.module.statistics.StatisticsSettingsModule;
import beltenix.omnicomm.system.report.settings.Setting;
import beltenix.omnicomm.system.report.statistics.settings.StatisticsSettings;
import beltenix.omnicomm.system.report.statistics.settings.StatisticsSettings_MembersInjector;

public final class DaggerStatisticsSettingsComponent implements StatisticsSettingsComponent {
  private StatisticsSettingsModule statisticsSettingsModule;

  private DaggerStatisticsSettingsComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    this.statisticsSettingsModule = builder.statisticsSettingsModule;
  }

  @Override
  public void inject(StatisticsSettings statisticsSettings) {
    injectStatisticsSettings(statisticsSettings);
  }

  @Override
  public List<Setting> provideStatisticSettings() {
    // An empty list passes the check; only null raises NullPointerException.
    return Preconditions.checkNotNull(statisticsSettingsModule.provideStatisticSettings(), "Cannot return null from a non-@Nullable @Provides method");
  }

  private StatisticsSettings injectStatisticsSettings(StatisticsSettings instance) {
    // Settings is the only member injected.
    StatisticsSettings_MembersInjector.injectSettings(instance, Preconditions.checkNotNull(statisticsSettingsModule.provideStatisticSettings(), "Cannot return null from a non-@Nullable @Provides method"));
    return instance;
  }

  public static final class Builder {
    private StatisticsSettingsModule statisticsSettingsModule;

    private Builder() {
    }

    public StatisticsSettingsComponent build() {
      if (statisticsSettingsModule == null) {
        throw new IllegalStateException(StatisticsSettingsModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerStatisticsSettingsComponent(this);
    }

    public Builder statisticsSettingsModule(StatisticsSettingsModule statisticsSettingsModule) {
      // Null is rejected here, before build() runs its own check.
      this.statisticsSettingsModule = Preconditions.checkNotNull(statisticsSettingsModule);
      return this;
    }
  }
}
