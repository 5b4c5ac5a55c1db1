/*
 * Places a List of Setting from a stored Provider into the settings field of an existing
 * StatisticsSettings.
 */
package beltenix.omnicomm.system.report.statistics.settings;

import dagger.MembersInjector;

import java.util.List;

import javax.inject.Provider;

import beltenix.omnicomm.system.report.settings.Setting;

public final class StatisticsSettings_MembersInjector implements MembersInjector<StatisticsSettings> {
  private final Provider<List<Setting>> settingsProvider;

  public StatisticsSettings_MembersInjector(Provider<List<Setting>> settingsProvider) {
    this.settingsProvider = settingsProvider;
  }

  public static MembersInjector<StatisticsSettings> create(
      Provider<List<Setting>> settingsProvider) {
    return new StatisticsSettings_MembersInjector(settingsProvider);
  }

  @Override
  public void injectMembers(StatisticsSettings instance) {
    // The provider is asked for a list on each injection, so separate instances may get the same
    // or different lists.
    injectSettings(instance, settingsProvider.get());
  }

  public static void injectSettings(StatisticsSettings instance, List<Setting> settings) {
    // The list is stored by reference, not copied, so later changes to it show through the field.
    instance.settings = settings;
  }
}
