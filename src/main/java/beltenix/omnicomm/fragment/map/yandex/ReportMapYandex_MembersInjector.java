/*
 * Injects the preferences repository into a ReportMapYandex. The constructor or create stores a
 * Dagger provider, and each injectMembers call reads one value from it into the map's field.
 */
package beltenix.omnicomm.fragment.map.yandex;

import dagger.MembersInjector;

import javax.inject.Provider;

import beltenix.omnicomm.data.repository.PreferencesRepositoryImpl;

public final class ReportMapYandex_MembersInjector implements MembersInjector<ReportMapYandex> {
  private final Provider<PreferencesRepositoryImpl> preferencesRepositoryImplProvider;

  public ReportMapYandex_MembersInjector(
      Provider<PreferencesRepositoryImpl> preferencesRepositoryImplProvider) {
    this.preferencesRepositoryImplProvider = preferencesRepositoryImplProvider;
  }

  public static MembersInjector<ReportMapYandex> create(
      Provider<PreferencesRepositoryImpl> preferencesRepositoryImplProvider) {
    return new ReportMapYandex_MembersInjector(preferencesRepositoryImplProvider);
  }

  @Override
  public void injectMembers(ReportMapYandex instance) {
    // Calling this again overwrites the field with whatever the provider returns that time.
    // Whether that is the same object depends on the provider's binding.
    instance.preferencesRepositoryImpl = preferencesRepositoryImplProvider.get();
  }

  public static void injectPreferencesRepositoryImpl(
      ReportMapYandex instance,
      PreferencesRepositoryImpl preferencesRepositoryImpl) {
    instance.preferencesRepositoryImpl = preferencesRepositoryImpl;
  }
}
