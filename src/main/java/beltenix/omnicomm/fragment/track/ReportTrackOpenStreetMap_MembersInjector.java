/*
 * Injects a PreferencesRepositoryImpl into a ReportTrackOpenStreetMap. The provider is stored at
 * construction, and injectMembers asks it for a value each time it runs.
 */
package beltenix.omnicomm.fragment.track;

import dagger.MembersInjector;

import javax.inject.Provider;

import beltenix.omnicomm.data.repository.PreferencesRepositoryImpl;

public final class ReportTrackOpenStreetMap_MembersInjector implements MembersInjector<ReportTrackOpenStreetMap> {
  private final Provider<PreferencesRepositoryImpl> preferencesRepositoryImplProvider;

  public ReportTrackOpenStreetMap_MembersInjector(
      Provider<PreferencesRepositoryImpl> preferencesRepositoryImplProvider) {
    this.preferencesRepositoryImplProvider = preferencesRepositoryImplProvider;
  }

  public static MembersInjector<ReportTrackOpenStreetMap> create(
      Provider<PreferencesRepositoryImpl> preferencesRepositoryImplProvider) {
    return new ReportTrackOpenStreetMap_MembersInjector(preferencesRepositoryImplProvider);
  }

  @Override
  public void injectMembers(ReportTrackOpenStreetMap instance) {
    injectPreferencesRepositoryImpl(instance, preferencesRepositoryImplProvider.get());
  }

  /**
   * Writes the field directly, so ReportTrackOpenStreetMap must keep it visible within the
   * package. It accepts any value, not only one from the provider.
   */
  public static void injectPreferencesRepositoryImpl(ReportTrackOpenStreetMap instance,
      PreferencesRepositoryImpl preferencesRepositoryImpl) {
    instance.preferencesRepositoryImpl = preferencesRepositoryImpl;
  }
}
