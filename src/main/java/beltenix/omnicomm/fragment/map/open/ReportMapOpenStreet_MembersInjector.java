/*
 * Sets a ReportMapOpenStreet's preferences repository field in one of two ways: from the Dagger
 * provider held since construction, queried once per injectMembers call, or from an explicit value
 * through the static inject method.
 */
package beltenix.omnicomm.fragment.map.open;

import dagger.MembersInjector;

import javax.inject.Provider;

import beltenix.omnicomm.data.repository.PreferencesRepositoryImpl;

public final class ReportMapOpenStreet_MembersInjector
    implements MembersInjector<ReportMapOpenStreet> {
  private final Provider<PreferencesRepositoryImpl> preferencesRepositoryImplProvider;

  public ReportMapOpenStreet_MembersInjector(
      Provider<PreferencesRepositoryImpl> preferencesRepositoryImplProvider) {
    this.preferencesRepositoryImplProvider = preferencesRepositoryImplProvider;
  }

  public static MembersInjector<ReportMapOpenStreet> create(
      Provider<PreferencesRepositoryImpl> preferencesRepositoryImplProvider) {
    return new ReportMapOpenStreet_MembersInjector(preferencesRepositoryImplProvider);
  }

  @Override
  public void injectMembers(ReportMapOpenStreet instance) {
    instance.preferencesRepositoryImpl = preferencesRepositoryImplProvider.get();
  }

  /**
   * Assigns the argument without any check, so passing null clears the field. No provider is
   * consulted, so the caller decides exactly which repository instance the map receives.
   */
  public static void injectPreferencesRepositoryImpl(
      ReportMapOpenStreet instance,
      PreferencesRepositoryImpl preferencesRepositoryImpl) {
    instance.preferencesRepositoryImpl = preferencesRepositoryImpl;
  }
}
