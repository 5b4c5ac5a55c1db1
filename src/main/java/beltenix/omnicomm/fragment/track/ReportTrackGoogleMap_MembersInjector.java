/*
 * Injects a PreferencesRepositoryImpl into a ReportTrackGoogleMap. The provider is stored at
 * construction, and injectMembers asks it for a value each time it runs.
 */
package beltenix.omnicomm.fragment.track;

import dagger.MembersInjector;

import javax.inject.Provider;

import beltenix.omnicomm.data.repository.PreferencesRepositoryImpl;

public final class ReportTrackGoogleMap_MembersInjector implements MembersInjector<ReportTrackGoogleMap> {
  private final Provider<PreferencesRepositoryImpl> preferencesRepositoryImplProvider;

  public ReportTrackGoogleMap_MembersInjector(
      Provider<PreferencesRepositoryImpl> preferencesRepositoryImplProvider) {
    this.preferencesRepositoryImplProvider = preferencesRepositoryImplProvider;
  }

  public static MembersInjector<ReportTrackGoogleMap> create(
      Provider<PreferencesRepositoryImpl> preferencesRepositoryImplProvider) {
    return new ReportTrackGoogleMap_MembersInjector(preferencesRepositoryImplProvider);
  }

  @Override
  public void injectMembers(ReportTrackGoogleMap instance) {
    injectPreferencesRepositoryImpl(instance, preferencesRepositoryImplProvider.get());
  }

  /**
   * Writes the field directly, so ReportTrackGoogleMap must keep it visible within the package. It
   * accepts any value, not only one from the provider.
   */
  public static void injectPreferencesRepositoryImpl(ReportTrackGoogleMap instance,
      PreferencesRepositoryImpl preferencesRepositoryImpl) {
    instance.preferencesRepositoryImpl = preferencesRepositoryImpl;
  }
}
