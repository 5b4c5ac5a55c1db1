/*
 * Supplies a ReportEventPortraitPresenter with a preferences repository. The value is either taken
 * from the stored Dagger provider once per injectMembers call or passed directly to the static
 * inject method. This injector matches the landscape presenter's injector field for field.
 */
package beltenix.omnicomm.fragment.proxy.event;

import dagger.MembersInjector;

import javax.inject.Provider;

import beltenix.omnicomm.data.repository.PreferencesRepositoryImpl;

public final class ReportEventPortraitPresenter_MembersInjector
    implements MembersInjector<ReportEventPortraitPresenter> {
  private final Provider<PreferencesRepositoryImpl> preferencesRepositoryImplProvider;

  public ReportEventPortraitPresenter_MembersInjector(
      Provider<PreferencesRepositoryImpl> preferencesRepositoryImplProvider) {
    this.preferencesRepositoryImplProvider = preferencesRepositoryImplProvider;
  }

  public static MembersInjector<ReportEventPortraitPresenter> create(
      Provider<PreferencesRepositoryImpl> preferencesRepositoryImplProvider) {
    // Returns a new injector on every call. Injectors built from the same provider share that
    // provider, and this class does no caching of its own.
    return new ReportEventPortraitPresenter_MembersInjector(preferencesRepositoryImplProvider);
  }

  @Override
  public void injectMembers(ReportEventPortraitPresenter instance) {
    instance.preferencesRepositoryImpl = preferencesRepositoryImplProvider.get();
  }

  public static void injectPreferencesRepositoryImpl(
      ReportEventPortraitPresenter instance,
      PreferencesRepositoryImpl preferencesRepositoryImpl) {
    instance.preferencesRepositoryImpl = preferencesRepositoryImpl;
  }
}
