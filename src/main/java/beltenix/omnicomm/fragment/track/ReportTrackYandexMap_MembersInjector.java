/*
 * Injects a PreferencesRepositoryImpl into a ReportTrackYandexMap. The provider is stored at
 * construction, and injectMembers asks it for a value each time it runs.
 */
package beltenix.omnicomm.fragment.track;

import dagger.MembersInjector;

import javax.inject.Provider;

import beltenix.omnicomm.data.repository.PreferencesRepositoryImpl;

public final class ReportTrackYandexMap_MembersInjector implements MembersInjector<ReportTrackYandexMap> {
  private final Provider<PreferencesRepositoryImpl> preferencesRepositoryImplProvider;

  public ReportTrackYandexMap_MembersInjector(
      Provider<PreferencesRepositoryImpl> preferencesRepositoryImplProvider) {
    this.preferencesRepositoryImplProvider = preferencesRepositoryImplProvider;
  }

  public static MembersInjector<ReportTrackYandexMap> create(
      Provider<PreferencesRepositoryImpl> preferencesRepositoryImplProvider) {
    return new ReportTrackYandexMap_MembersInjector(preferencesRepositoryImplProvider);
  }

  @Override
  public void injectMembers(ReportTrackYandexMap instance) {
    injectPreferencesRepositoryImpl(instance, preferencesRepositoryImplProvider.get());
  }

  /**
   * Writes the field directly, so ReportTrackYandexMap must keep it visible within the package. It
   * accepts any value, not only one from the provider.
   */
  public static void injectPreferencesRepositoryImpl(ReportTrackYandexMap instance,
      PreferencesRepositoryImpl preferencesRepositoryImpl) {
    instance.preferencesRepositoryImpl = preferencesRepositoryImpl;
  }
}
