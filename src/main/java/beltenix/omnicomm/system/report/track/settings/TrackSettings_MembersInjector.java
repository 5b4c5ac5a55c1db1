/*
 * Sets the settings list of a TrackSettings instance from a provider captured at construction.
 * Each injectMembers call fetches the list once and hands it to injectSettings, which stores the
 * reference without copying or checking it.
 */
package beltenix.omnicomm.system.report.track.settings;

import dagger.MembersInjector;

import java.util.List;

import javax.inject.Provider;

import beltenix.omnicomm.system.report.settings.Setting;

public final class TrackSettings_MembersInjector implements MembersInjector<TrackSettings> {
  private final Provider<List<Setting>> settingsProvider;

  public TrackSettings_MembersInjector(Provider<List<Setting>> settingsProvider) {
    this.settingsProvider = settingsProvider;
  }

  public static MembersInjector<TrackSettings> create(Provider<List<Setting>> settingsProvider) {
    return new TrackSettings_MembersInjector(settingsProvider);}

  @Override
  public void injectMembers(TrackSettings instance) {
    injectSettings(instance, settingsProvider.get());
  }

  /**
   * Can be called on its own to set the list without going through the provider.
   */
  public static void injectSettings(TrackSettings instance, List<Setting> settings) {
    instance.settings = settings;
  }
}
