/*
 * Fills the preferencesRepositoryImpl field of a NavigationActivity by passing a provider's value
 * to the static setter on ApplicationActivity_MembersInjector, so that field is declared on
 * ApplicationActivity and NavigationActivity has to be a subtype of it. The provider is only
 * stored at construction and is not asked for a value until injectMembers runs.
 */
package beltenix.omnicomm.activity.about;

import dagger.MembersInjector;

import javax.inject.Provider;

import beltenix.omnicomm.activity.application.ApplicationActivity_MembersInjector;
import beltenix.omnicomm.data.repository.PreferencesRepositoryImpl;

public final class NavigationActivity_MembersInjector implements MembersInjector<NavigationActivity> {
  private final Provider<PreferencesRepositoryImpl> preferencesRepositoryImplProvider;

  public NavigationActivity_MembersInjector(
      Provider<PreferencesRepositoryImpl> preferencesRepositoryImplProvider) {
    this.preferencesRepositoryImplProvider = preferencesRepositoryImplProvider;
  }

  public static MembersInjector<NavigationActivity> create(
      Provider<PreferencesRepositoryImpl> preferencesRepositoryImplProvider) {
    return new NavigationActivity_MembersInjector(preferencesRepositoryImplProvider);
  }

  @Override
  public void injectMembers(NavigationActivity instance) {
    // get() is called on each injection, so if the provider throws, the field is left as it was.
    ApplicationActivity_MembersInjector.injectPreferencesRepositoryImpl(instance, preferencesRepositoryImplProvider.get());
  }
}
