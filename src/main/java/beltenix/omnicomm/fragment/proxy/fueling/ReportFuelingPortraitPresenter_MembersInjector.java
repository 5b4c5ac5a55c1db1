/*
 * Wires a PreferencesRepositoryImpl into a ReportFuelingPortraitPresenter that already exists: the
 * constructor keeps a Dagger Provider, injectMembers fetches a value from it, and the static
 * injectPreferencesRepositoryImpl assigns that value to the presenter's field.
 */
package beltenix.omnicomm.fragment.proxy.fueling;

import dagger.MembersInjector;

import javax.inject.Provider;

import beltenix.omnicomm.data.repository.PreferencesRepositoryImpl;

public final class ReportFuelingPortraitPresenter_MembersInjector implements MembersInjector<ReportFuelingPortraitPresenter> {
  private final Provider<PreferencesRepositoryImpl> preferencesRepositoryImplProvider;

  public ReportFuelingPortraitPresenter_MembersInjector(
      Provider<PreferencesRepositoryImpl> preferencesRepositoryImplProvider) {
    this.preferencesRepositoryImplProvider = preferencesRepositoryImplProvider;
  }

  public static MembersInjector<ReportFuelingPortraitPresenter> create(
      Provider<PreferencesRepositoryImpl> preferencesRepositoryImplProvider) {
    return new ReportFuelingPortraitPresenter_MembersInjector(preferencesRepositoryImplProvider);
  }

  @Override
  public void injectMembers(ReportFuelingPortraitPresenter instance) {
    // Each injection fetches afresh, so injecting the same presenter twice may replace its
    // repository with a different object, depending on the provider's scope.
    injectPreferencesRepositoryImpl(instance, preferencesRepositoryImplProvider.get());
  }

  public static void injectPreferencesRepositoryImpl(ReportFuelingPortraitPresenter instance,
      PreferencesRepositoryImpl preferencesRepositoryImpl) {
    instance.preferencesRepositoryImpl = preferencesRepositoryImpl;
  }
}
