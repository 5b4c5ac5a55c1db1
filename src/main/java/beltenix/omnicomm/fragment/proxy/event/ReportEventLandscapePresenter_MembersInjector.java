/*
 * Assigns a ReportEventLandscapePresenter's preferences repository. On every injectMembers call,
 * the injector asks the Dagger provider captured by the constructor or create for a value. The
 * static inject method assigns a given value with no provider involved.
 */
package beltenix.omnicomm.fragment.proxy.event;

import dagger.MembersInjector;

import javax.inject.Provider;

import beltenix.omnicomm.data.repository.PreferencesRepositoryImpl;

public final class ReportEventLandscapePresenter_MembersInjector
    implements MembersInjector<ReportEventLandscapePresenter> {
  private final Provider<PreferencesRepositoryImpl> preferencesRepositoryImplProvider;

  public ReportEventLandscapePresenter_MembersInjector(
      Provider<PreferencesRepositoryImpl> preferencesRepositoryImplProvider) {
    this.preferencesRepositoryImplProvider = preferencesRepositoryImplProvider;
  }

  public static MembersInjector<ReportEventLandscapePresenter> create(
      Provider<PreferencesRepositoryImpl> preferencesRepositoryImplProvider) {
    return new ReportEventLandscapePresenter_MembersInjector(preferencesRepositoryImplProvider);
  }

  @Override
  public void injectMembers(ReportEventLandscapePresenter instance) {
    // Repeated calls reassign the field each time, so the presenter holds whatever the provider
    // returned last. A null instance throws a NullPointerException here.
    instance.preferencesRepositoryImpl = preferencesRepositoryImplProvider.get();
  }

  public static void injectPreferencesRepositoryImpl(
      ReportEventLandscapePresenter instance,
      PreferencesRepositoryImpl preferencesRepositoryImpl) {
    instance.preferencesRepositoryImpl = preferencesRepositoryImpl;
  }
}
