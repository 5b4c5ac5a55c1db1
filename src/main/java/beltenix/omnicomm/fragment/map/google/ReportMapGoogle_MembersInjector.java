/*
 * Supplies a ReportMapGoogle with its preferences repository. injectMembers asks the stored Dagger
 * provider for a value on each call and assigns it to the map's field, while the static method
 * assigns a value the caller passes in.
 */
package beltenix.omnicomm.fragment.map.google;

import dagger.MembersInjector;

import javax.inject.Provider;

import beltenix.omnicomm.data.repository.PreferencesRepositoryImpl;

public final class ReportMapGoogle_MembersInjector implements MembersInjector<ReportMapGoogle> {
  private final Provider<PreferencesRepositoryImpl> preferencesRepositoryImplProvider;

  public ReportMapGoogle_MembersInjector(
      Provider<PreferencesRepositoryImpl> preferencesRepositoryImplProvider) {
    this.preferencesRepositoryImplProvider = preferencesRepositoryImplProvider;
  }

  public static MembersInjector<ReportMapGoogle> create(
      Provider<PreferencesRepositoryImpl> preferencesRepositoryImplProvider) {
    return new ReportMapGoogle_MembersInjector(preferencesRepositoryImplProvider);
  }

  @Override
  public void injectMembers(ReportMapGoogle instance) {
    // A null instance makes this assignment throw a NullPointerException, and so does a null
    // provider passed in at construction.
    instance.preferencesRepositoryImpl = preferencesRepositoryImplProvider.get();
  }

  public static void injectPreferencesRepositoryImpl(
      ReportMapGoogle instance, PreferencesRepositoryImpl preferencesRepositoryImpl) {
    instance.preferencesRepositoryImpl = preferencesRepositoryImpl;
  }
}
